/*
 * Applies a price range and then collapses the sheet, in one suspend call.
 */
package taskfilter

import app.npd.widget.PinnableBottomSheetState

internal class PriceRangeSelectedCoroutine(private val applyPriceRange: (from: Int, to: Int) -> Unit,
                                           private val from: Int?,
                                           private val to: Int?,
                                           private val sheetState: PinnableBottomSheetState) {

    suspend fun run() {
        // A missing bound becomes 0. For example, from = null and to = 500 is applied as (0, 500),
        // and two nulls as (0, 0).
        applyPriceRange(from ?: 0, to ?: 0)
        sheetState.collapse()
    }

}
