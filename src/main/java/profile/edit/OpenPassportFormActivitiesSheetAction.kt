/*
 * Click handler for the passport form's activities page. Apart from its fixed index, 1, it matches
 * OpenActivitiesSheetAction.
 */
package profile.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.widget.PinnableMultiBottomSheetState

/**
 * Opens page 1 in a coroutine on scope, so invoke returns without waiting for it.
 */
internal class OpenPassportFormActivitiesSheetAction(
    private val scope: CoroutineScope,
    private val pageState: PinnableMultiBottomSheetState
) : () -> Unit {
    override fun invoke() = launch()

    /**
     * Each click launches its own coroutine, so repeated clicks each ask for the same page.
     */
    private fun launch() {
        scope.launch {
            pageState.showPagePinned(index = 1)
        }
    }
}
