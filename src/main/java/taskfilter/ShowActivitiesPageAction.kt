/*
 * Wraps pinning sheet page 2 as a no-argument function, so it fits wherever a () -> Unit callback
 * is expected. invoke returns before the page is pinned.
 */
package taskfilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.widget.PinnableMultiBottomSheetState

internal class ShowActivitiesPageAction(
    private val scope: CoroutineScope,
    private val sheet: PinnableMultiBottomSheetState,
) : () -> Unit {
    /**
     * Shows sheet page 2 pinned, from a coroutine launched on scope.
     */
    override fun invoke() {
        scope.launch {
            sheet.showPagePinned(index = 2)
        }
    }
}
