/*
 * Wraps three typed Either results in one list held by the base class; typed getters cast each
 * index back, and the componentN operators make the holder destructurable.
 */
package app.npd

import arrow.core.Either
import errors.BaseError

class AsyncWaitComponents3<TErr1 : BaseError, T1, TErr2 : BaseError, T2, TErr3 : BaseError, T3>(
    c1: Either<TErr1, T1>,
    c2: Either<TErr2, T2>,
    c3: Either<TErr3, T3>,
) : AsyncWaitComponents(listOf(c1, c2, c3)) {
    @Suppress("UNCHECKED_CAST")
    val first: Either<TErr1, T1>
        get() = components[0] as Either<TErr1, T1>

    @Suppress("UNCHECKED_CAST")
    val second: Either<TErr2, T2>
        get() = components[1] as Either<TErr2, T2>

    @Suppress("UNCHECKED_CAST")
    val third: Either<TErr3, T3>
        get() = components[2] as Either<TErr3, T3>

    /**
     * These operators allow val (a, b, c) = holder, each returning the getter for the matching
     * position.
     */
    operator fun component1(): Either<TErr1, T1> = first

    operator fun component2(): Either<TErr2, T2> = second

    operator fun component3(): Either<TErr3, T3> = third
}
