/*
 * Holds the fixed info text shown as sheet 0 of the region and activities screen, at full width
 * with 20dp side padding and 30dp vertical padding.
 */
package zennonor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText

/**
 * Kept as one value in an object, so every caller gets the same lambda. It shows only the fixed
 * region-activity info text.
 */
internal object RegionActivityInfoSheet {

    /**
     * The lambda has a ColumnScope receiver, so it can only be invoked inside a column, which is
     * where the sheet layout places its contents.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        StyledText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 30.dp),
            text = UiText(R.string.region_activity_info),
            style = TextStyleSize.TS400_M
        )
    }
}
