/*
 * Draws the header row of a pinnable bottom sheet, with a collapse icon on the left and a centered
 * title in the remaining width. The icon's alpha animates to 1 only while the sheet's current
 * value is Pinned, and to 0 otherwise. Clicking the icon launches a coroutine on the given scope
 * that calls collapse on the sheet state.
 */
@file:Suppress("DEPRECATION_ERROR")
package app.npd.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchLayoutContent(
    private val state: PinnableBottomSheetState,
    private val scope: CoroutineScope,
    private val title: UiText,
) {

    @Composable
    fun invoke(searchLayoutScope: BoxScope) {
        // Animates rather than switching, so the icon fades in and out as the sheet enters or
        // leaves Pinned.
        val contentAlpha by animateFloatAsState(
            targetValue = if (state.currentValue == SheetValue.Pinned) 1f else 0f,
            label = "Content alpha"
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            // An unbounded ripple with a 24 dp radius gives a circular press effect that is not
            // clipped to the icon's bounds.
            val indication = rememberRipple(bounded = false, radius = 24.dp)
            // The icon only reacts to clicks while it is at least partly visible
            val enabled = contentAlpha != 0f
            // Because clickable comes before padding, the touch area also covers the 20 dp of
            // horizontal padding around the 18 dp icon.
            CollapseIcon(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        onClick = { collapseSheet() },
                    )
                    .padding(horizontal = 20.dp)
                    .size(18.dp)
                    .align(Alignment.CenterVertically)
                    .alpha(contentAlpha)
            )
            // weight(1f) gives the title the whole width left after the icon, so it is centered in
            // that space and not across the full row.
            Box(modifier = Modifier.weight(1f)) {
                StyledText(
                    modifier = Modifier
                        .padding(vertical = 30.dp)
                        .align(Alignment.Center),
                    text = title,
                    style = TextStyleSize.TS500_M,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    fun collapseSheet() {
        scope.launch {
            state.collapse()
        }
    }
}
