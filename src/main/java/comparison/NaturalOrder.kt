package comparison

import java.util.Comparator

/**
 * A comparator that sorts comparable objects in their natural order.
 * See: [Comparable].
 */
internal object NaturalOrder : Comparator<Comparable<Any>> {
    /**
     * Both arguments are non-null; a and b must be mutually comparable.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    /**
     * Returns the shared ReverseOrder object, so reversing twice gives back NaturalOrder.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
