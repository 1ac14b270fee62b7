package either

import arrow.core.NonEmptyList

/**
 * Throws NoSuchElementException for an empty iterable.
 */
fun <A> Iterable<A>.toNonEmptyList(): NonEmptyList<A> = NonEmptyList(first(), drop(1))
