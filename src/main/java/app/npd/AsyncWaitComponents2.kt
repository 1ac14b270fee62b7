/*
 * Wraps two typed Either results; the base class stores them in one list, and each getter casts
 * its index back to the constructor's types.
 */
package app.npd

import arrow.core.Either
import errors.BaseError

class AsyncWaitComponents2<TErr1 : BaseError, T1, TErr2 : BaseError, T2>(
    c1: Either<TErr1, T1>,
    c2: Either<TErr2, T2>
) : AsyncWaitComponents(listOf(c1, c2)) {
    /**
     * Index 0 is c1 because listOf keeps constructor order.
     */
    @Suppress("UNCHECKED_CAST")
    val first: Either<TErr1, T1>
        get() = components[0] as Either<TErr1, T1>

    @Suppress("UNCHECKED_CAST")
    val second: Either<TErr2, T2>
        get() = components[1] as Either<TErr2, T2>
}
