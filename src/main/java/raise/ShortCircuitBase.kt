/*
 * Base for exceptions that unwind early. Because it is a CancellationException, coroutines treat
 * it as cancellation and do not report it as a crash.
 */
package raise

import java.util.concurrent.CancellationException

/**
 * A cancellation that records no stack trace: a short circuit is control flow, not a failure.
 */
@PublishedApi
internal open class ShortCircuitBase : CancellationException() {

  /**
   * The Throwable constructor calls this, so every instance starts with an empty trace and no
   * stack walk is done on creation.
   */
  override fun fillInStackTrace(): Throwable {
    stackTrace = emptyArray()
    return this
  }
}
