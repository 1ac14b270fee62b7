package bindingerror

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import state.StateConsumer
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.widget.button.BelbemexPrimaryButton
import ui.widget.button.BelbemexPrimaryProgressButton
import theme.ColorPalette
import html.BelbemexHtmlText

/**
 * Shows the screen for a missing binding: a card explaining the problem, a resend button,
 * instructions, and a My Tax button at the bottom. It holds no state. Every action goes straight
 * to the caller's callbacks, so the caller decides what back, resend and open do.
 */
@Composable
fun NoBindContent(
    modifier: Modifier = Modifier,
    onBackButtonClicked: () -> Unit,
    onResendClicked: () -> Unit,
    onOpenMyTaxClicked: () -> Unit
) {

    // The white background on the full-size outer column covers the whole screen area below and
    // behind the navigation bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.bind_error_title),
            onBackClick = onBackButtonClicked
        )

        // Fills the height left below the bar, so the weighted spacer further down has free space
        // to take. The 20dp horizontal and 15dp vertical padding insets all of the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // Card: the background is drawn with the medium shape before the clip, and the padding
            // comes last. So the text sits 20dp and 15dp inside the rounded card, which puts it
            // 40dp from the screen edge horizontally once the outer padding is added.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.background, MaterialTheme.shapes.medium)
                    .clip(MaterialTheme.shapes.medium)
                    .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                StyledText(
                    text = UiText(R.string.no_binding_title),
                    style = TextStyleSize.TS700_M
                )
                Spacer(modifier = Modifier.height(15.dp))
                StyledText(
                    text = UiText(R.string.no_binding_content),
                    style = TextStyleSize.TS400_S
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            BelbemexPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onResendClicked,
                text = UiText(R.string.resend_binding),
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The instruction section uses a 2XL header with 15dp gaps to each body paragraph, the
            // same layout as the sections of NoNpdStatusContent.
            StyledText(
                text = UiText(R.string.how_resend_binding_title),
                style = TextStyleSize.TS500_2XL
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText(R.string.how_resend_binding_content1),
                style = TextStyleSize.TS500_M
            )
            Spacer(modifier = Modifier.height(15.dp))

            StyledText(
                text = UiText(R.string.how_resend_binding_content2),
                style = TextStyleSize.TS500_M
            )

            // The weighted spacer takes whatever height the content above leaves over, which pins
            // the My Tax button to the bottom. If the content already fills the column, the spacer
            // gets zero height, because the column has no scroll modifier.
            Spacer(modifier = Modifier.weight(1f))
            BelbemexPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onOpenMyTaxClicked,
                text = UiText(R.string.open_my_tax),
            )
        }
    }
}

/**
 * Shows the screen for a user without NPD status: explanatory text, a link to My Tax, and a button
 * that asks the caller to check the status again. The only local state is the loading flag of that
 * button, driven by checkNpdLoadingHandle. Pressing the button emits true into the same handle.
 */
@Composable
fun NoNpdStatusContent(
    modifier: Modifier = Modifier,
    checkNpdLoadingHandle: StateConsumer<Boolean, Unit, Unit>,
    showCloseIcon: Boolean,
    onBackButtonClicked: () -> Unit,
    onOpenMyTaxClicked: () -> Unit
) {
    // Progress of the "already NPD" button follows the state of the check handle
    var changeNpdStatusLoading: Boolean by remember { mutableStateOf(false) }
    // The flag starts false, so the button stays idle until the handle reports loading. Success
    // and error both clear it, so the spinner stops whichever way the check ends.
    checkNpdLoadingHandle.onSuccess {
        changeNpdStatusLoading = false
    }
    checkNpdLoadingHandle.onError {
        changeNpdStatusLoading = false
    }
    // Only this callback turns the spinner on. The button's click just emits true and does not set
    // the flag itself.
    checkNpdLoadingHandle.onLoading {
        changeNpdStatusLoading = true
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // While showCloseIcon is true the close icon is shown instead of back. Both call
        // onBackButtonClicked.
        BelbemexNavigationBar(
            icon = if (showCloseIcon) ToolBarIcon.close() else {
                ToolBarIcon.back()
            },
            title = "".fromText(),
            onBackClick = onBackButtonClicked
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // Two headed sections share the same sizes: 2XL headers, 15dp gaps to their body text,
            // and 30dp between the sections.
            StyledText(
                text = UiText(R.string.be_npd),
                style = TextStyleSize.TS500_2XL
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText(R.string.be_npd_content),
                style = TextStyleSize.TS500_M
            )

            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText(R.string.no_npd_second_header),
                style = TextStyleSize.TS500_2XL
            )

            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText(R.string.no_npd_second_subtitle),
                style = TextStyleSize.TS500_M
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText(R.string.no_npd_one_more_subtitle),
                style = TextStyleSize.TS500_M
            )
            Spacer(modifier = Modifier.height(15.dp))

            // Here the way to My Tax is tappable HTML text rather than a button, as it is in
            // NoBindContent. The click is wrapped in a lambda that forwards to onOpenMyTaxClicked.
            BelbemexHtmlText(
                text = UiText(R.string.npd_go_to_text),
                textStyle = TextStyleSize.TS500_L,
                onClick = { onOpenMyTaxClicked() }
            )
            // Works as in NoBindContent: the weighted spacer takes the leftover height and pushes
            // the progress button to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            // The spinner follows changeNpdStatusLoading, which is set only by the handle
            // callbacks. The showCloseIcon parameter has no effect here.
            BelbemexPrimaryProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText(R.string.no_npd_already_npd),
                onClick = { checkNpdLoadingHandle.emit(true) },
                isLoading = changeNpdStatusLoading,
            )
        }
    }
}
