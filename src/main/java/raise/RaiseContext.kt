/*
 * Implements Raise by throwing a cancellation that carries the error and this context, until
 * complete deactivates it.
 */
package raise

import util.atomic.AtomicFlag

@PublishedApi
internal class RaiseContext(
  private val isTraced: Boolean
) : Raise<Any?> {

  private val active: AtomicFlag = AtomicFlag(true)

  override fun raise(r: Any?): Nothing {
    if (active.get()) {
      // Each of the two exception types records this context, and resolveRaised matches it by
      // identity.
      if (isTraced) throw RaisedCancellation(r, this)
      else throw ShortCircuit(r, this)
    } else throw RaiseOutsideScopeException()
  }

  /**
   * Returns the previous flag, so only the first call returns true.
   */
  internal fun complete(): Boolean = active.getAndSet(false)
}
