/*
 * Turns HTML text into a Compose text with tappable links. The string is resolved, parsed into a
 * document, styled, and rendered through an HtmlTagDrawer into an annotated string. The drawer
 * also supplies the inline content map that Text needs for images and markers. A tap is mapped
 * through the latest text layout to a character offset, and then to an a annotation.
 */
package html

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import html.rendering.render
import html2.HtmlDocumentBuilder
import ui.html.BelbemexHtmlDefaults
import ui.html.BelbemexHtmlStyle
import ui.html.HtmlTagDrawer
import ui.html.StylesBlock
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Shows [text] as HTML: tag styles from [styles], then [BelbemexHtmlDefaults] (the first value of
 * an attribute wins), [textStyle] as the size of text no tag sizes (the defaults' size when null),
 * images and list markers as inline content. A tap on a link calls [onClick] with its href.
 */
@Composable
fun BelbemexHtmlText(
    modifier: Modifier = Modifier,
    text: UiText,
    textStyle: TextStyleSize? = null,
    styles: List<StylesBlock> = emptyList(),
    onClick: (String) -> Unit = {},
) {
    // Resource text is resolved here together with its format arguments, so the HTML may come from
    // a string resource or from plain text.
    val html = when (text.type) {
        UiText.Type.StringResource -> stringResource(text.resId, *text.formatArgs)
        UiText.Type.TextPlain -> text.text
    }
    val defaultStyle = BelbemexHtmlDefaults.defaultStyle()
    // Only the default text size is replaced; the colours and tag text styles still come from the
    // defaults.
    val style = if (textStyle == null) defaultStyle else BelbemexHtmlStyle(
        defaultTextStyle = textStyle,
        defaultTextColor = defaultStyle.defaultTextColor,
        colors = defaultStyle.colors,
        textStyles = defaultStyle.textStyles,
    )
    // A new drawer is created only when the style changes, so its inline content map survives
    // recompositions.
    val drawer = remember(style) { HtmlTagDrawer.create(style) }
    // Re-rendered only when the HTML, drawer or caller styles change; the caller's styles are
    // listed before the defaults, which is how their values win.
    val annotatedString = remember(html, drawer, styles) {
        HtmlDocumentBuilder(html).parse()
            .also { it.applyStyles(styles + BelbemexHtmlDefaults.getTagStyles()) }
            .render(drawer)
    }
    // Holds the latest layout so the tap handler can map a position to a character; a tap before
    // the first layout is ignored.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        text = annotatedString,
        modifier = modifier.pointerInput(annotatedString, onClick) {
            detectTapGestures { position ->
                val offset = layoutResult?.getOffsetForPosition(position) ?: return@detectTapGestures
                // Takes the first annotation tagged a at exactly the tapped offset and passes its
                // item on as the href.
                annotatedString.getStringAnnotations("a", offset, offset)
                    .firstOrNull()
                    ?.let { onClick(it.item) }
            }
        },
        inlineContent = drawer.inlineContent,
        onTextLayout = { layoutResult = it },
    )
}
