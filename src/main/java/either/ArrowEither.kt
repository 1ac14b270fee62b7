package either

import arrow.core.Either
import arrow.core.NonEmptyList

/**
 * The value of a Right, read under the name callers use.
 */
val <B> Either.Right<B>.right: B
    get() = value

/**
 * The value of a Left, read under the name callers use.
 */
val <A> Either.Left<A>.left: A
    get() = value

/**
 * Throws NoSuchElementException for an empty iterable.
 */
fun <A> Iterable<A>.toNonEmptyList(): NonEmptyList<A> = NonEmptyList(first(), drop(1))
