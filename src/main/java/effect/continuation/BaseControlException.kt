/*
 * A cancellation exception that is cheap to throw for non-local exits: fillInStackTrace leaves an
 * empty trace and returns the same instance.
 */
package effect.continuation

import java.util.concurrent.CancellationException

/**
 * A cancellation that records no stack trace: shift is control flow, and capturing one is slow.
 */
open class BaseControlException : CancellationException("Shifted Continuation") {

  override fun fillInStackTrace(): Throwable {
    stackTrace = emptyArray()
    return this
  }
}
