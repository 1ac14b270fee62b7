package effect.continuation

import arrow.core.Either
import either.rethrowIfNotRecoverable
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * An implementation of [Continuation] that wraps another implementation of [Continuation], handling [ShiftCancellationException]s.
 */
@PublishedApi
internal class FoldContinuation<R, B>(
  override val context: CoroutineContext,
  private val error: suspend (Throwable) -> B,
  private val parent: Continuation<B>
) : ContinuationToken(), Continuation<B>, ShiftScope<R> {

  /**
   * Needs to be set after creating the [Continuation], which is why it's mutable and lateinit.
   */
  lateinit var recover: suspend (R) -> Any?

  /**
   * Tracks whether the current scope is active or not
   * A [FoldContinuation] will be active initially while the user is running the DSL within in it.
   * After the scope is invalidated, [shift] throws [ScopeLeakedException].
   */
  private val isActive: AtomicReference<Boolean> = AtomicReference(true)

  // Runs the block directly on the parent; an immediate result or a thrown exception is handed to the parent.
  private fun invokeRecover(block: suspend () -> B) {
    try {
      // Any value other than COROUTINE_SUSPENDED means the block finished synchronously. A
      // suspended block resumes the parent itself when it completes.
      val result = block.startCoroutineUninterceptedOrReturn(parent)
      if (result != COROUTINE_SUSPENDED) {
        parent.resumeWith(Result.success(result as B))
      }
    } catch (e: Throwable) {
      parent.resumeWith(Result.failure(e))
    }
  }

  @Suppress("RedundantSuspendModifier")
  override suspend fun <B> shift(r: R): B =
    if (isActive.get()) {
      // shift never returns normally. The exception carries this instance as its token, so the
      // matching resumeWith can pick it out of any nested continuations.
      throw ShiftCancellationException(
        token = this,
        shifted = r,
        recover = recover as suspend (Any?) -> Any?
      )
    } else {
      throw ScopeLeakedException()
    }

  override suspend fun <B> Either<R, B>.bind(): B =
    fold({ shift(it) }, { it })

  /**
   * Returns the previous state, so only the first call returns true.
   */
  internal fun checkAndDeactivate(): Boolean = isActive.getAndSet(false)

  override fun resumeWith(result: Result<B>) {
    val throwable = result.exceptionOrNull()
    when {
      throwable === null -> parent.resumeWith(result)
      // Only the FoldContinuation that raised this exception recovers it, matched by identity on
      // its token. The scope is deactivated before recovery runs, so a leaked scope calling shift
      // afterwards gets ScopeLeakedException.
      throwable is ShiftCancellationException && this === throwable.token -> {
        checkAndDeactivate()
        invokeRecover { throwable.recover(throwable.shifted) as B }
      }
      // If we get a ShiftCancellationException, and it isn't the one we belong to, we pass it on to the parent for the correct FoldContinuation to intercept.
      throwable is ShiftCancellationException -> parent.resumeWith(result)
      else -> {
        checkAndDeactivate()
        // Anything thrown here, including by rethrowIfNotRecoverable, reaches the parent through
        // invokeRecover's catch.
        invokeRecover { error(throwable.rethrowIfNotRecoverable()) }
      }
    }
  }
}
