/*
 * Lays out the registration consent step as a full-height column: a navigation bar with a back
 * icon, HTML text whose links route to the offer or personal-data callbacks, and a Next button
 * pushed to the bottom. It holds no state, and every action is handed to the caller.
 */
package app.registration.agree

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import html.BelbemexHtmlText
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryProgressButton

@Composable
internal fun RegistrationAgreeContent(
    onOfferClick: () -> Unit,
    onPersonalDataClick: () -> Unit,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.login_register_agree_title),
            onBackClick = onBackClick,
        )
        Spacer(modifier = Modifier.height(15.dp))
        BelbemexHtmlText(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            text = UiText(R.string.login_register_agree_text)
        ) {
            // The HTML text passes the clicked link's identifier; only "offer" opens the offer,
            // and any other identifier falls through to the personal-data callback.
            if (it == "offer") onOfferClick() else onPersonalDataClick()
        }
        // The weighted spacer takes all remaining height, so the button stays at the bottom
        // however long the text is.
        Spacer(modifier = Modifier.weight(1f))
        BelbemexPrimaryProgressButton(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .fillMaxWidth(),
            text = UiText(R.string.login_register_agree_next),
            onClick = onNextClick,
            isLoading = false,
        )
    }
}
