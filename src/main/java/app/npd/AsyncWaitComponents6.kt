/*
 * Bundles six independently typed Either results into the base class's single list, with one
 * getter per position that restores the constructor's error and value types.
 */
package app.npd

import arrow.core.Either
import errors.BaseError

/**
 * Holds six results, each with its own error type bounded by BaseError and its own value type.
 */
class AsyncWaitComponents6<
        TErr1 : BaseError, T1,
        TErr2 : BaseError, T2,
        TErr3 : BaseError, T3,
        TErr4 : BaseError, T4,
        TErr5 : BaseError, T5,
        TErr6 : BaseError, T6
        >(
    c1: Either<TErr1, T1>,
    c2: Either<TErr2, T2>,
    c3: Either<TErr3, T3>,
    c4: Either<TErr4, T4>,
    c5: Either<TErr5, T5>,
    c6: Either<TErr6, T6>
) : AsyncWaitComponents(listOf(c1, c2, c3, c4, c5, c6)) {
    // Each getter's index must match the listOf order in the constructor; because the cast is
    // unchecked under erasure, a mismatched index would not fail here but only where the value is
    // used.
    @Suppress("UNCHECKED_CAST")
    val first: Either<TErr1, T1>
        get() = components[0] as Either<TErr1, T1>

    @Suppress("UNCHECKED_CAST")
    val second: Either<TErr2, T2>
        get() = components[1] as Either<TErr2, T2>

    @Suppress("UNCHECKED_CAST")
    val third: Either<TErr3, T3>
        get() = components[2] as Either<TErr3, T3>

    @Suppress("UNCHECKED_CAST")
    val fourth: Either<TErr4, T4>
        get() = components[3] as Either<TErr4, T4>

    @Suppress("UNCHECKED_CAST")
    val fifth: Either<TErr5, T5>
        get() = components[4] as Either<TErr5, T5>

    @Suppress("UNCHECKED_CAST")
    val sixth: Either<TErr6, T6>
        get() = components[5] as Either<TErr6, T6>
}
