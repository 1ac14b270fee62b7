/*
 * Same shape as the activities action, but for page 3. invoke hands off to a private helper that
 * starts the pinning in a coroutine on the given scope, so the pinning stops if that scope is
 * cancelled first.
 */
package taskfilter

import app.npd.widget.PinnableMultiBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowCitiesPageAction(private val scope: CoroutineScope,
                                  private val sheetState: PinnableMultiBottomSheetState
) : () -> Unit {
    override operator fun invoke() {
        showCitiesPage()
    }

    private fun showCitiesPage() {
        // launch returns at once, so invoke finishes before page 3 is pinned.
        scope.launch { sheetState.showPagePinned(3) }
    }

}
