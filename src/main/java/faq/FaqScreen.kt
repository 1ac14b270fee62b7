/*
 * Shows the FAQ screen. The back bar is always shown; the content list appears only once the view
 * model has emitted content. Loading starts once when the screen enters composition. The style
 * sheet text is parsed once per distinct text and shared by every HTML answer. The title block,
 * each section header and each question are separate lazy items.
 */
package faq

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.viewModel
import html.BelbemexHtmlText
import html2.CssParser
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Questions and answers read from the app's assets: the title, the subtitle, then each section
 * with its questions; HTML answers are drawn by the HTML text with the FAQ's style sheet, and their
 * links open in the browser.
 */
@Composable
fun FaqScreen(navController: NavController) {
    val viewModel: FaqViewModel = viewModel()
    // Keyed on a constant, so loadContent runs when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        viewModel.loadContent()
    }
    // Starts as null, so the first frame shows only the navigation bar.
    val content by viewModel.contentFlow.collectAsState(initial = null)

    Column(modifier = Modifier.fillMaxSize()) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.Back,
            title = UiText(R.string.faq),
            onBackClick = { navController.popBackStack() }
        )
        // Returns from the Column only, so the navigation bar stays on screen while content is
        // still null.
        val data = content ?: return@Column
        // Parsing is cached per stylesText; new content with the same style text reuses the parsed
        // list.
        val styles = remember(data.stylesText) { CssParser(data.stylesText).parse() }
        // Read here in the composable scope, because the onClick lambda below is not composable
        // and cannot read a CompositionLocal.
        val uriHandler = LocalUriHandler.current
        LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The title and subtitle share one item, so they scroll as a unit.
            item {
                StyledText(text = UiText(data.title), style = TextStyleSize.TS700_2XL)
                StyledText(text = UiText(data.subtitle), style = TextStyleSize.TS400_M)
            }
            data.sections.forEach { section ->
                item {
                    StyledText(
                        modifier = Modifier.padding(top = 24.dp),
                        text = UiText(section.title),
                        style = TextStyleSize.TS700_L
                    )
                    StyledText(text = UiText(section.description), style = TextStyleSize.TS400_S)
                }
                // Each question is its own item, so a long section is composed lazily, question by
                // question.
                section.contents.forEach { question ->
                    item {
                        StyledText(
                            modifier = Modifier.padding(top = 16.dp),
                            text = UiText(question.name),
                            style = TextStyleSize.TS500_M
                        )
                        // question.html chooses between HTML rendering with tappable links and
                        // plain text; plain answers do not use the parsed styles.
                        if (question.html) {
                            BelbemexHtmlText(
                                text = UiText(question.content),
                                textStyle = TextStyleSize.TS400_M,
                                styles = styles,
                                onClick = { uriHandler.openUri(it) },
                            )
                        } else {
                            StyledText(text = UiText(question.content), style = TextStyleSize.TS400_M)
                        }
                    }
                }
            }
        }
    }
}
