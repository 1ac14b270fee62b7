/*
 * Inline published entry point that hands cancellation resolution to the resolveRaised extension.
 */
package raise

import java.util.concurrent.CancellationException

@PublishedApi
internal inline fun <R> resolveRaised(e: CancellationException, raise: RaiseContext): R = e.resolveRaised(raise)
