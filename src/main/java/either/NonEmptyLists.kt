/*
 * Builds NonEmptyList values from a head plus varargs, or from any Iterable.
 */
package either

public fun <A> nonEmptyListOf(head: A, vararg t: A): NonEmptyList<A> = NonEmptyList(head, t.asList())

public fun <A> Iterable<A>.toNonEmptyListOrNull(): NonEmptyList<A>? {
    // A null first element is handled like an empty iterable, so listOf(null, 1) gives null.
    val head = firstOrNull()
    return if (head != null) NonEmptyList(head, drop(1)) else null
}
