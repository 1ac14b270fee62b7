/*
 * Starts two or three Either-returning suspend calls together inside a coroutineScope and returns
 * all results once every call finishes. A Left is returned in place, not thrown, so an error
 * result in one call never cancels the others; only exceptions do.
 */
package com.belbemex.bank.npd.common.utls

import app.npd.AsyncWaitComponents2
import app.npd.AsyncWaitComponents3
import arrow.core.Either
import errors.BaseError
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Runs both requests concurrently and waits for both. If one throws, the other is cancelled and
 * the exception propagates.
 */
suspend fun <TErr1 : BaseError, T1, TErr2 : BaseError, T2> asyncAndWait(
    c1: suspend () -> Either<TErr1, T1>,
    c2: suspend () -> Either<TErr2, T2>,
): AsyncWaitComponents2<TErr1, T1, TErr2, T2> = coroutineScope {
    val first = async { c1() }
    val second = async { c2() }
    // Awaiting in order fixes only the result order; the slowest call sets the total time.
    AsyncWaitComponents2(first.await(), second.await())
}

/**
 * Three-request form of [asyncAndWait]; the results keep the argument order.
 */
suspend fun <TErr1 : BaseError, T1, TErr2 : BaseError, T2, TErr3 : BaseError, T3> asyncAndWait(
    c1: suspend () -> Either<TErr1, T1>,
    c2: suspend () -> Either<TErr2, T2>,
    c3: suspend () -> Either<TErr3, T3>,
): AsyncWaitComponents3<TErr1, T1, TErr2, T2, TErr3, T3> = coroutineScope {
    val first = async { c1() }
    val second = async { c2() }
    val third = async { c3() }
    AsyncWaitComponents3(first.await(), second.await(), third.await())
}
