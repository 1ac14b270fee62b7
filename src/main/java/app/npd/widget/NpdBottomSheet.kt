/*
 * Wraps the Material ModalBottomSheetLayout so callers pass only the sheet content, the sheet
 * state and the screen content, while the sheet shape is fixed to 10 dp rounded top corners.
 */
package app.npd.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NpdBottomSheet(
    modifier: Modifier = Modifier,
    sheetContent: @Composable ColumnScope.() -> Unit,
    sheetState: ModalBottomSheetState,
    content: @Composable () -> Unit,
) {
    // The caller owns sheetState, so this function only reads it and never opens or closes the
    // sheet itself.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = 10.dp, topEnd = 10.dp
        ),
        content = content
    )
}
