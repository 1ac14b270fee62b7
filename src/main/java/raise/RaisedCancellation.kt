/*
 * Cancellation that carries a raised value and its context, and is thrown when tracing is enabled.
 */
package raise

import java.util.concurrent.CancellationException

@PublishedApi
internal class RaisedCancellation(
  val raised: Any?,
  val raise: Raise<Any?>
) : CancellationException()
