/*
 * Provides two white full-screen loading views that show a 45dp spinner in the theme's primary
 * color, one topped by a navigation bar and one without.
 */
package app.npd.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.UiText

@Composable
fun LoadingScreen(
    toolBarIcon: ToolBarIcon,
    toolbarText: UiText,
    onIconClick: () -> Unit
) {
    // Box stacks its children, so the spinner is centered on the whole screen and not in the space
    // below the bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        BelbemexNavigationBar(
            title = toolbarText,
            icon = toolBarIcon,
            onBackClick = onIconClick
        )
        CircularProgressIndicator(
            modifier = Modifier
                .size(45.dp)
                .align(Alignment.Center),
            color = MaterialTheme.colors.primary
        )
    }
}


@Composable
fun LoadingScreenWithoutToolbar(
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    // Padding comes before background, so the padded margin stays unpainted and only the inner
    // area turns white; with the default zero padding the whole screen is white.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(Color.White)
    ) {

        CircularProgressIndicator(
            modifier = Modifier
                .size(45.dp)
                .align(Alignment.Center),
            color = MaterialTheme.colors.primary
        )
    }
}
