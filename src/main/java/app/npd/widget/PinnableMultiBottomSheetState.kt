/*
 * Adds a page index to the pinnable sheet state so one sheet can show different pages. Each show
 * method sets the index before it animates, so the new page is already chosen when the sheet
 * moves.
 */
package app.npd.widget

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

class PinnableMultiBottomSheetState(
      initialPageIndex: Int,
      initialValue: SheetValue,
      confirmStateChange: (SheetValue) -> Boolean,
) : PinnableBottomSheetState(
      initialValue = initialValue,
      confirmStateChange = confirmStateChange,
) {

      /**
       * Compose state that the layout reads to pick the page; it has no range check, and an
       * unknown index shows nothing.
       */
      var pageIndex: Int by mutableIntStateOf(initialPageIndex)

      suspend fun showPageExpanded(index: Int, allowPinned: Boolean) {
            pageIndex = index
            showExpanded(allowPinned)
      }

      suspend fun showPagePinned(index: Int) {
            pageIndex = index
            showPinned()
      }
}
