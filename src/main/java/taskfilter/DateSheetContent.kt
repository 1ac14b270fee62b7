/*
 * Draws the date selection sheet. When a range is chosen, it is stored in the shared FilterState
 * as a DateTaskFilter, and the selected date ids are reset to a single id.
 */
package taskfilter

import androidx.compose.runtime.Composable
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.tasks.filter.DateTaskFilter
import kotlinx.coroutines.CoroutineScope
import java.util.Date
import androidx.compose.foundation.layout.ColumnScope

internal class DateSheetContent(private val filter: FilterState,
                                private val scope: CoroutineScope,
                                private val sheetState: PinnableMultiBottomSheetState
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        columnScope.drawDateSheet()
    }

    @Composable
    private fun ColumnScope.drawDateSheet() {

        SelectDateBottomSheetContent(
            { from: Date, to: Date ->
                filter.dateFilter = DateTaskFilter(from, to)
                // The whole set is replaced by this one id, so any date chip chosen before is
                // dropped from the selection.
                filter.dateSelectedIds = setOf("user_date_chip")
            },
            scope,
            sheetState
        )
    }


}
