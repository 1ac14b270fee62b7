package taskfilter

import c0.i1_2
import app.npd.widget.PinnableBottomSheetState
import java.util.Date

internal class DateRangeSelectedCoroutine(private val applyDateRange: (from: Date, to: Date) -> Unit,
                                          private val from: i1_2<Date>,
                                          private val to: i1_2<Date>,
                                          private val sheetState: PinnableBottomSheetState) {

    suspend fun run() {
        // Applies the range before collapsing, so the filter is already set even if the collapse
        // is cancelled.
        applyDateRange(from.value, to.value)
        sheetState.collapse()
    }
}
