/*
 * Three stateless Compose screens cover the states of a binding: waiting, rejected and successful.
 * Each uses the same shell, a navigation bar with a back arrow above a padded column that holds a
 * tinted hint card, a heading with paragraphs, and full-width buttons. None of the screens keeps
 * state; every tap goes to a callback passed in by the caller, which decides what happens next and
 * which screen to show. All text is given as UiText resource ids, so wording changes belong in
 * string resources. In each screen a weighted spacer pushes the last button to the bottom of the
 * available height.
 */
package binding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import theme.ColorPalette
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryButton
import ui.widget.button.BelbemexSecondaryButton

/**
 * Waiting screen for a binding: a hint card, two explanatory paragraphs, then a check button and an
 * open-my-tax button pinned to the bottom.
 */
@Composable
internal fun BindingInProgressContent(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onOpenMyTaxClick: () -> Unit,
    onCheckClick: () -> Unit,
) {
    // The caller's modifier is applied only to this outer column. The inner columns start from a
    // fresh Modifier, so any sizing passed in affects the whole screen rather than the padded
    // body.
    Column(
        modifier = modifier
    ) {
        BelbemexNavigationBar(
            title = UiText.Res(R.string.binding_title),
            icon = ToolBarIcon.back(),
            onBackClick = onBackClick
        )
        // The body's 20 dp horizontal padding plus the card's own 20 dp puts the card text 40 dp
        // in from each screen edge.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // Background comes before padding, so the tertiary fill in the medium shape covers the
            // padded area. With no fillMaxWidth, the card's width follows its content, unlike the
            // rejected card.
            Column(
                modifier = Modifier.background(
                    ColorPalette.tertiary,
                    MaterialTheme.shapes.medium
                ).padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                StyledText(
                    text = UiText.Res(R.string.binding_hint_title),
                    style = TextStyleSize.TS700_M
                )
                Spacer(modifier = Modifier.height(15.dp))
                StyledText(
                    text = UiText.Res(R.string.binding_hint_content),
                    style = TextStyleSize.TS400_S
                )
            }
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.binding_info_title),
                style = TextStyleSize.TS500_2XL
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText.Res(R.string.binding_info_content1),
                style = TextStyleSize.TS500_M
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText.Res(R.string.binding_info_content2),
                style = TextStyleSize.TS500_M
            )
            // The weighted spacer takes whatever height is left after the fixed children, which
            // places both buttons at the bottom. If the text already uses up the space, the spacer
            // gets zero height.
            Spacer(modifier = Modifier.weight(1f))
            // The primary check action sits above the secondary open-my-tax button, with a 15 dp
            // gap between them.
            BelbemexPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText.Res(R.string.binding_check),
                onClick = onCheckClick
            )
            Spacer(modifier = Modifier.height(15.dp))
            BelbemexSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onOpenMyTaxClick() },
                text = UiText.Res(R.string.open_my_tax),
            )
        }
    }
}

/**
 * Shown when a binding was rejected. The resend button sits directly under the hint card instead
 * of at the bottom, and only the open-my-tax button is pushed down by the weighted spacer.
 */
@Composable
internal fun BindingRejectedContent(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onResendClicked: () -> Unit,
    onOpenMyTaxClick: () -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        BelbemexNavigationBar(
            title = UiText.Res(R.string.binding_success_title),
            icon = ToolBarIcon.back(),
            onBackClick = onBackClick
        )
        // The body fills the whole size here, so the weighted spacer further down can expand into
        // all of the remaining screen height.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // The card fills the width. Clip comes after background, so the shaped fill is drawn
            // by background itself, while clip trims the padded text content to the same medium
            // shape.
            Column(
                modifier = Modifier.fillMaxWidth().background(
                    ColorPalette.tertiary,
                    MaterialTheme.shapes.medium
                ).clip(MaterialTheme.shapes.medium)
                    .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                StyledText(
                    text = UiText.Res(R.string.no_binding_title),
                    style = TextStyleSize.TS700_M
                )
                Spacer(modifier = Modifier.height(15.dp))
                StyledText(
                    text = UiText.Res(R.string.no_binding_content),
                    style = TextStyleSize.TS400_S
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            // The resend action is placed near the top, right after the card that explains there
            // is no binding, before the instructions.
            BelbemexSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onResendClicked() },
                text = UiText.Res(R.string.resend_binding),
            )
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.how_resend_binding_title),
                style = TextStyleSize.TS500_2XL
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText.Res(R.string.how_resend_binding_content1),
                style = TextStyleSize.TS500_M
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText.Res(R.string.how_resend_binding_content2),
                style = TextStyleSize.TS500_M
            )
            // Only the open-my-tax button follows this spacer, so it is the only element pinned to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))
            BelbemexSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onOpenMyTaxClick() },
                text = UiText.Res(R.string.open_my_tax),
            )
        }
    }
}

/**
 * Shown once a binding has succeeded. It offers a single forward action through onNextClick
 * besides going back.
 */
@Composable
internal fun BindingSuccessContent(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        BelbemexNavigationBar(
            title = UiText.Res(R.string.binding_success_title),
            icon = ToolBarIcon.back(),
            onBackClick = onBackClick
        )
        // This body uses the same padding as the waiting screen and likewise has no fillMaxSize.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // Same layout as the waiting card but tinted with the success colour. Padding comes
            // after background so the colour fills the inset.
            Column(
                modifier = Modifier.background(
                    ColorPalette.success,
                    MaterialTheme.shapes.medium
                ).padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                StyledText(
                    text = UiText.Res(R.string.binding_success_hint_title),
                    style = TextStyleSize.TS700_M
                )
                Spacer(modifier = Modifier.height(15.dp))
                StyledText(
                    text = UiText.Res(R.string.binding_success_hint_content),
                    style = TextStyleSize.TS400_S
                )
            }
            // The 30 dp gap separates the card from the info heading, as on the other two screens.
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.binding_success_info_title),
                style = TextStyleSize.TS500_2XL
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText.Res(R.string.binding_success_info_content),
                style = TextStyleSize.TS500_M
            )
            // The weighted spacer pushes the single next button to the bottom of the space left
            // over.
            Spacer(modifier = Modifier.weight(1f))
            BelbemexPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText.Res(R.string.binding_success_go_next),
                onClick = onNextClick
            )
        }
    }
}
