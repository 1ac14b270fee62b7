/*
 * A read-only list that always has at least one element, stored as a head plus a tail. Size,
 * indexing and isEmpty come from that split. Equality and hashing keep AbstractList's
 * element-by-element rules, so it equals any list with the same elements in order.
 */
package either

public class NonEmptyList<A>(
    public val head: A,
    private val tail: List<A>,
) : AbstractList<A>() {

    override val size: Int = tail.size + 1

    public val allElements: List<A>
        get() = toList()

    override fun equals(other: Any?): Boolean = super.equals(other)

    /**
     * Index 0 maps to head and index i to tail[i - 1]; with size 3, index 2 reads tail[1].
     */
    override fun get(index: Int): A = when {
        index < 0 || index >= size -> throw IndexOutOfBoundsException("$index is not in 1..${size - 1}")
        index == 0 -> head
        else -> tail[index - 1]
    }

    override fun hashCode(): Int = super.hashCode()

    override fun isEmpty(): Boolean = false

    public fun toList(): List<A> = listOf(head) + tail

    override fun toString(): String = "NonEmptyList(${allElements.joinToString()})"

    public companion object {

        private val unitList = nonEmptyListOf(Unit)
    }
}
