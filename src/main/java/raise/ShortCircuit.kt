/*
 * Carries the raised value and its originating context, and is thrown when tracing is off.
 */
package raise

@PublishedApi
internal class ShortCircuit(
  val raised: Any?,
  val raise: Raise<Any?>
) : ShortCircuitBase()
