/*
 * Draws a full-screen error view: an optional navigation bar, then a 200dp picture ending at the
 * vertical middle of the area left below the bar, with a caption and a retry button stacked
 * beneath it. The caption and button texts are always the no-internet string resources; the caller
 * supplies only the bar's title and icon and the two click handlers.
 */
package app.npd.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.belbemex.bank.npd.R
import ui.widget.button.BelbemexTextButton
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

@Composable
public fun ErrorScreen(
    modifier: Modifier = Modifier,
    title: String? = null,
    toolBarIcon: ToolBarIcon? = null,
    onIconClick: () -> Unit = {},
    onReloadClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxSize()
    ) {
        // The bar, and with it toolBarIcon and onIconClick, appears only when title is non-null.
        title?.let {
            BelbemexNavigationBar(
                title = UiText(it),
                icon = toolBarIcon,
                onBackClick = onIconClick
            )
        }

        // Inside the Column this fills only the height left after the bar, so the guideline below
        // sits at the middle of that remainder, not of the whole screen.
        ConstraintLayout(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            val (icon, caption, button) = createRefs()
            // The icon ends at the vertical middle; caption and button follow below it
            val middle = createGuidelineFromTop(0.5f)
            Image(
                modifier = Modifier
                    .constrainAs(icon) {
                        bottom.linkTo(middle)
                        // Linking both sides to the parent centers each element horizontally.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .size(200.dp),
                painter = painterResource(id = R.drawable.no_service),
                contentDescription = null
            )
            StyledText(
                modifier = Modifier.constrainAs(caption) {
                    // The caption sits 20dp below the picture, and the button sits 10dp below the
                    // caption, so a taller caption pushes the button down.
                    top.linkTo(icon.bottom, 20.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                text = UiText(R.string.err_no_internet_connection_screen_title),
                style = TextStyleSize.TS400_L
            )
            BelbemexTextButton(
                modifier = Modifier.constrainAs(button) {
                    top.linkTo(caption.bottom, 10.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                text = UiText(R.string.err_no_internet_connection_screen_retry),
                style = TextStyleSize.TS400_L,
                onClick = onReloadClick
            )
        }
    }
}
