/*
 * Click handler for the country page of a pinned multi-page sheet, bound to one scope and sheet
 * state. The index is fixed, so the sheet's page order must keep that page at 2.
 */
package profile.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.widget.PinnableMultiBottomSheetState

internal class OpenCountrySheetAction(
    private val scope: CoroutineScope,
    private val pageState: PinnableMultiBottomSheetState
) : () -> Unit {
    /**
     * Opens page 2 in a coroutine on scope, so invoke returns without waiting for it.
     */
    override fun invoke() = launch()

    private fun launch() {
        // If the scope is already cancelled, this never runs and the sheet stays as it was.
        scope.launch {
            pageState.showPagePinned(index = 2)
        }
    }
}
