package comparison

import java.util.Comparator

/**
 * A comparator that sorts comparable objects in their reversed natural order.
 */
internal object ReverseOrder : Comparator<Comparable<Any>> {
    /**
     * Swapping the arguments inverts the natural order without negating the result.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    /**
     * Returns the shared NaturalOrder object, so reversing twice gives back ReverseOrder.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
