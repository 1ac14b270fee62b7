/*
 * Renders a fixed help screen from string resources only: a top bar, then a padded column that
 * scrolls below it, holding a tinted hint card followed by two steps. It keeps no state besides
 * the scroll position, so every call draws the same text, and the three lambdas are passed on
 * untouched to the back icon and the two text buttons.
 */
package mivolix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import theme.ColorPalette
import ui.widget.button.BelbemexTextButton
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Screen for a user without an INN: a hint card, then two steps, each with a title, text and a
 * link. All actions go to the caller's callbacks.
 */
@Composable
internal fun NoInnContent(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onFindClick: () -> Unit,
    onOpenMyTaxClick: () -> Unit
) {
    // The caller's modifier goes on this outer column, so padding given by NoInnScreen shifts the
    // bar and the scrolling body together.
    Column(modifier = modifier) {
        BelbemexNavigationBar(
            title = UiText(id = R.string.no_inn_title),
            icon = ToolBarIcon.back(),
            onBackClick = onBackClick
        )

        // Only this column scrolls, so the navigation bar stays fixed. Padding comes before
        // verticalScroll, so it stays outside the scrolling area.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Background comes before padding, so the tinted shape also covers the padding and the
            // text sits inset inside it.
            Column(
                modifier = Modifier
                    .background(ColorPalette.secondary, MaterialTheme.shapes.medium)
                    .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                // The hint title uses a larger style than the hint body below it.
                StyledText(
                    text = UiText(id = R.string.no_inn_hint_title),
                    style = TextStyleSize.TS700_M
                )

                // The 15dp gaps inside the card match the ones between a step's title, text and
                // link.
                Spacer(modifier = Modifier.height(15.dp))

                StyledText(
                    text = UiText(id = R.string.no_inn_hint_content),
                    style = TextStyleSize.TS400_S
                )
            }

            // 30dp separates the card and the two steps; 15dp separates items within one block.
            Spacer(modifier = Modifier.height(30.dp))

            // Both steps share one pattern: a 2XL title, an M body and an L link, each 15dp apart.
            StyledText(
                text = UiText(id = R.string.no_inn_step1_title),
                style = TextStyleSize.TS500_2XL
            )

            Spacer(modifier = Modifier.height(15.dp))

            StyledText(
                text = UiText(id = R.string.no_inn_step1_content),
                style = TextStyleSize.TS500_M
            )

            Spacer(modifier = Modifier.height(15.dp))

            // The step-one link only calls onFindClick, and the step-two link only calls
            // onOpenMyTaxClick.
            BelbemexTextButton(
                text = UiText(id = R.string.no_inn_step1_link),
                style = TextStyleSize.TS500_L,
                onClick = onFindClick
            )

            // The second 30dp gap, between step one's link and step two's title.
            Spacer(modifier = Modifier.height(30.dp))

            StyledText(
                text = UiText(id = R.string.no_inn_step2_title),
                style = TextStyleSize.TS500_2XL
            )

            Spacer(modifier = Modifier.height(15.dp))

            StyledText(
                text = UiText(id = R.string.no_inn_step2_content),
                style = TextStyleSize.TS500_M
            )

            Spacer(modifier = Modifier.height(15.dp))

            // This is the last item in the scrolling column, so only the column's outer 15dp
            // padding follows it.
            BelbemexTextButton(
                text = UiText(id = R.string.no_inn_step2_link),
                style = TextStyleSize.TS500_L,
                onClick = onOpenMyTaxClick
            )
        }
    }
}
