/*
 * Holds two composable lambdas that show an attention heading and a rooted-device message, each as
 * a styled string resource.
 */
package app.launch

import androidx.compose.runtime.Composable
import com.belbemex.bank.npd.R
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText

object SplashScreenSingletons {
    val attentionContent = @Composable {
        StyledText(
            text = UiText(R.string.attention),
            style = TextStyleSize.TS700_L,
        )
    }
    /**
     * Stored as a property of an object, so every access returns the same lambda instance instead
     * of building a new one.
     */
    val rootedContent = @Composable {
        StyledText(
            text = UiText(R.string.device_is_rooted),
            style = TextStyleSize.TS500_M,
        )
    }
}
