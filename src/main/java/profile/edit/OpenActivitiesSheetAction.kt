/*
 * Click handler bound to one sheet state and scope. The page index it opens is fixed, so the
 * sheet's page order must keep this page at 0.
 */
package profile.edit

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.widget.PinnableMultiBottomSheetState

internal class OpenActivitiesSheetAction(
    private val scope: CoroutineScope,
    private val state: PinnableMultiBottomSheetState
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Shows sheet page 0 pinned. The call suspends, so it is launched in scope.
        scope.launch {
            state.showPagePinned(0)
        }
    }
}
