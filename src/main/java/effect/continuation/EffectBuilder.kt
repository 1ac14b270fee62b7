/*
 * Runs a suspending block inside a ShiftScope and folds its three outcomes (value, shift, failure)
 * into one result. fold builds a FoldContinuation that serves as both the block's scope and its
 * completion, and starts the block without dispatch. It matches a shift's token against its own
 * scope, so nested effects recover only their own shifts. toEither is fold with Left for a shift,
 * Right for a value, and a rethrow for an exception.
 */
package effect.continuation

import arrow.core.Either
import either.rethrowIfNotRecoverable
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * An effect that has not run yet: each [fold] runs [f] again from the start.
 */
class EffectBlock<R, A>(private val f: suspend ShiftScope<R>.() -> A) {

  /**
   * Runs [f]: its value goes to [transform], a shifted r to [recover], and a recoverable exception
   * to [error]. A shift or exception before the block's first suspension is caught here; later ones
   * reach [FoldContinuation.resumeWith].
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun <B> fold(
    error: suspend (Throwable) -> B,
    recover: suspend (R) -> B,
    transform: suspend (A) -> B,
  ): B = suspendCoroutineUninterceptedOrReturn { cont ->
    val scope = FoldContinuation<R, B>(cont.context, error, cont)
    scope.recover = recover
    try {
      // Wrapping transform inside the coroutine means its exceptions and shifts take the same
      // paths as those of f.
      val block: suspend ShiftScope<R>.() -> B = { transform(f(this)) }
      // Yields the value, or COROUTINE_SUSPENDED when the block suspends;
      // suspendCoroutineUninterceptedOrReturn hands either one back to the caller.
      block.startCoroutineUninterceptedOrReturn(scope, scope)
    } catch (e: ShiftCancellationException) {
      // Only a shift raised through this fold's own scope is recovered here; a shift from an outer
      // effect passes on to that effect's fold.
      if (scope === e.token) {
        scope.checkAndDeactivate()
        val recovered: suspend () -> B = { e.recover(e.shifted) as B }
        // recover runs as its own coroutine with cont as completion, so it may suspend before
        // giving the result.
        recovered.startCoroutineUninterceptedOrReturn(cont)
      } else {
        throw e
      }
    } catch (e: Throwable) {
      scope.checkAndDeactivate()
      // error only receives exceptions that rethrowIfNotRecoverable lets through; any others
      // escape fold.
      val failed: suspend () -> B = { error(e.rethrowIfNotRecoverable()) }
      failed.startCoroutineUninterceptedOrReturn(cont)
    }
  }
}

/**
 * Only wraps f; nothing runs until fold or toEither is called.
 */
fun <R, A> effectBuilder(f: suspend ShiftScope<R>.() -> A): EffectBlock<R, A> = EffectBlock(f)

/**
 * A shifted r becomes Left(r) and the block's value Right; an exception is thrown on.
 */
suspend fun <R, A> EffectBlock<R, A>.toEither(): Either<R, A> =
  fold({ throw it }, { Either.Left(it) }, { Either.Right(it) })
