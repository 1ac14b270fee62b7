/*
 * Draws the price selection sheet. When a range is chosen, it is stored in the shared FilterState
 * as a PriceTaskFilter, and the selected price ids are reset to a single id.
 */
package taskfilter

import androidx.compose.runtime.Composable
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.tasks.filter.PriceTaskFilter
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.ColumnScope

internal class PriceSheetContent(private val filter: FilterState,
                                 private val scope: CoroutineScope,
                                 private val sheetState: PinnableMultiBottomSheetState
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        columnScope.drawPriceSheet()
    }

    @Composable
    private fun ColumnScope.drawPriceSheet() {

        SelectPriceBottomSheetContent(
            { from: Int, to: Int ->
                filter.priceFilter = PriceTaskFilter(from.toDouble(), to.toDouble())
                // The whole set is replaced by this one id, so any price chip chosen before is
                // dropped from the selection.
                filter.priceSelectedIds = setOf("user_price_chip")
            },
            scope,
            sheetState
        )
    }

}
