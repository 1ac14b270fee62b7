/*
 * Builds a multi-page pinnable sheet. The caller's block registers pages and default content on a
 * PinnableSheetScopeImpl, and the layout hands PinnableBottomSheet the page that
 * sheetState.pageIndex selects. The remember function starts the state at page index -1, which
 * matches no page unless one was set at that index.
 */
package app.npd.widget

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PinnableMultiBottomSheetLayout(
      modifier: Modifier = Modifier,
      sheetState: PinnableMultiBottomSheetState,
      containerColor: Color = Color.Black.copy(alpha = 0.32f),
      sheetElevation: Dp = 24.dp,
      contentColor: Color = Color.White,
      block: PinnableSheetScope.() -> Unit,
) {
      // Keyed on block, so a new lambda instance rebuilds the scope and runs the registration
      // again, while the same instance keeps the pages from the first run.
      val sheetScope = remember(block) {
            PinnableSheetScopeImpl().apply(block)
      }
      PinnableBottomSheet(
            modifier,
            sheetState.pageIndex,
            {
                  // The current page is shown unless the sheet rests collapsed
                  if (sheetState.currentValue != SheetValue.Collapsed || sheetState.currentValue != sheetState.targetValue) {
                        // An index with no page, such as the default -1, gives null, and nothing
                        // is drawn.
                        sheetScope.pages[sheetState.pageIndex]?.invoke(this)
                  }
            },
            sheetScope.defaultContent,
            sheetState,
            containerColor,
            sheetElevation,
            contentColor
      )
}

@Composable
fun rememberPinnableMultiBottomSheetState(
      initialValue: SheetValue = SheetValue.Collapsed,
      confirmStateChange: (SheetValue) -> Boolean = { true },
): PinnableMultiBottomSheetState = remember {
      // remember has no keys, so changes to initialValue or confirmStateChange after the first
      // composition are ignored.
      PinnableMultiBottomSheetState(
            initialPageIndex = -1,
            initialValue = initialValue,
            confirmStateChange = confirmStateChange
      )
}
