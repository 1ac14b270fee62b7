/*
 * Carries a shifted value and its recover function up to the continuation whose token matches by
 * reference.
 */
package effect.continuation

@PublishedApi
internal class ShiftCancellationException(
  val token: ContinuationToken,
  val shifted: Any?,
  val recover: suspend (Any?) -> Any?
) : ControlException() {

  override fun toString(): String = "ShiftCancellationException($message)"
}
