/*
 * Applies a chosen date range and then collapses the sheet, all in one suspend call.
 */
package taskfilter

import androidx.compose.runtime.MutableState
import app.npd.widget.PinnableBottomSheetState
import java.util.Date

internal class DateRangeSelectedCoroutine(private val applyDateRange: (from: Date, to: Date) -> Unit,
                                          private val from: MutableState<Date>,
                                          private val to: MutableState<Date>,
                                          private val sheetState: PinnableBottomSheetState) {

    suspend fun run() {
        // Both MutableStates are read when run is called, so later edits are picked up. The
        // collapse starts only after the range is applied.
        applyDateRange(from.value, to.value)
        sheetState.collapse()
    }
}
