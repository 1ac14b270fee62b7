/*
 * Holds ready-made composable lambdas for the onboarding flow: the body of the "how it works"
 * sheet and a preview of OnBoardingContent. Callers pass these values wherever a ColumnScope slot
 * or a plain composable slot is expected.
 */
package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Each lambda is stored once in this object, so it is not rebuilt on every call site.
 */
internal object OnBoardingContentSingletons {
    /**
     * Sheet body: title, a 1dp divider, then content. The 15dp spacer plus the content's 15dp top
     * padding leaves 30dp between the divider and the content text.
     */
    val howItWorksSheetContent: @Composable ColumnScope.() -> Unit =
        { Column {
            // Title and body text share the 20dp side inset, so their left edges line up.
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
                text = UiText(R.string.on_boarding_screen2_sheet_title),
                style = TextStyleSize.TS700_L,
            )

            // The divider has no padding, so it spans the full width of the sheet, unlike the two
            // texts.
            Divider(color = ColorPalette.divider, thickness = 1.dp)
            Spacer(modifier = Modifier.height(15.dp))

            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
                text = UiText(R.string.on_boarding_screen2_sheet_content),
                style = TextStyleSize.TS500_M,
            )
        }
        }

    /**
     * OnBoardingContent gets an empty trailing lambda here, so whatever that lambda would do is
     * left out of the preview.
     */
    val previewContent: @Composable () -> Unit = {
        OnBoardingContent {
        }
    }
}
