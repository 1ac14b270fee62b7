package raise

import java.util.concurrent.CancellationException

// Returns the raised value when this cancellation was thrown by the given context, otherwise rethrows it.
@PublishedApi
internal fun <R> CancellationException.resolveRaised(raise: RaiseContext): R =
  when {
    // Identity check: a value raised by a different context is rethrown, not resolved.
    this is ShortCircuit && this.raise === raise -> this.raised as R
    this is RaisedCancellation && this.raise === raise -> this.raised as R
    else -> throw this
  }
