/*
 * Checks the HTML-to-AnnotatedString path. HtmlDocumentBuilder parses markup, tag styles are
 * applied, and render with an HtmlTagDrawer produces text, span styles, link annotations and
 * inline-content placeholders. Each test first composes BelbemexHtmlText in a ComponentActivity to
 * get the composable default style. That style is captured through a lateinit variable set inside
 * setContent and read only after the main looper is idled. @Config uses the plain Application, so
 * App's own setup does not run.
 */
package html

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import html.rendering.render
import html2.CssParser
import html2.HtmlDocumentBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.ColorPalette
import ui.html.BelbemexHtmlDefaults
import ui.html.BelbemexHtmlStyle
import ui.html.HtmlTag
import ui.html.HtmlTagDrawer
import ui.html.Selector
import ui.html.StylesBlock
import ui.text.UiText

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HtmlTextTest {
    private val html = """<p>Я <b>принимаю</b> условия <a href="offer">оферты</a></p>
        <ul><li>один</li></ul><img src="assets/none.png" size="20"/>"""

    @Test
    fun rendersBoldLinkListAndImage() {
        lateinit var style: BelbemexHtmlStyle
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            style = BelbemexHtmlDefaults.defaultStyle()
            BelbemexHtmlText(text = UiText(html))
        }
        // Idling runs the composition; until then style is not yet assigned.
        shadowOf(Looper.getMainLooper()).idle()

        val drawer = HtmlTagDrawer.create(style)
        val text = HtmlDocumentBuilder(html).parse()
            .also { it.applyStyles(BelbemexHtmlDefaults.getTagStyles()) }
            .render(drawer)

        // The list bullet renders as the inline text "dot" before its item, and the image as its
        // src text, with a trailing space at the end. The bold "принимаю" spans offsets 2 to 10,
        // after "Я " (0 to 1).
        assertEquals("Я принимаю условия оферты dotодинassets/none.png ", text.text)
        assertTrue(text.spanStyles.any { it.start == 2 && it.end == 10 && it.item.fontWeight == FontWeight.Bold })
        val link = text.getStringAnnotations("a", 0, text.length).single()
        // "оферты" starts at 19, after the 19 characters of "Я принимаю условия ", and ends at 25.
        assertEquals(listOf("offer", 19, 25), listOf(link.item, link.start, link.end))
        assertTrue(text.spanStyles.any { it.start == 19 && it.end == 25 && it.item.color == ColorPalette.brand })
        val inline = text.getStringAnnotations("androidx.compose.foundation.text.inlineContent", 0, text.length)
        assertEquals(listOf("dot", "assets/none.png"), inline.map { text.text.substring(it.start, it.end) })
        // An image's inline key joins the tag name, src, width and height with "$", and the single
        // size attribute gives 20 for both dimensions.
        assertEquals("IMG\$assets/none.png\$20\$20", inline[1].item)
        assertEquals(20.sp, drawer.inlineContent.getValue(inline[1].item).placeholder.width)
        assertTrue(drawer.inlineContent.containsKey(inline[0].item))
    }

    @Test
    fun keepsTextLinksAndColoursAsWritten() {
        lateinit var style: BelbemexHtmlStyle
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            style = BelbemexHtmlDefaults.defaultStyle()
            BelbemexHtmlText(text = UiText("""<img src="drawable/none" size="20"/>"""))
        }
        shadowOf(Looper.getMainLooper()).idle()

        // A bare "&" is kept as written and "&amp;" decodes to "&". text_color is given once as
        // six hex digits and once as eight (ARGB).
        val text = HtmlDocumentBuilder("""<p>A & B; <a href="https://x.ru/A">c</a><b text_color="#FF0000">d</b><b text_color="#FF00FF00">e</b> &amp;</p>""")
            .parse().render(HtmlTagDrawer.create(style))
        assertEquals("A & B; cde & ", text.text)
        assertEquals("https://x.ru/A", text.getStringAnnotations("a", 0, text.length).single().item)
        // "#FF0000" gives Color.Red on "d" (8 to 9), and "#FF00FF00", read with alpha first, gives
        // Color.Green on "e" (9 to 10).
        assertTrue(text.spanStyles.any { it.start == 8 && it.end == 9 && it.item.color == Color.Red })
        assertTrue(text.spanStyles.any { it.start == 9 && it.end == 10 && it.item.color == Color.Green })

        val nested = HtmlDocumentBuilder("<b><i>d</i></b>").parse()
        nested.applyStyles(listOf(StylesBlock(listOf(Selector.TagSelector("i"), Selector.TagSelector("q")), mapOf("text_style" to "u"))))
        // A style applied through the selector list is stored on the inner i tag with a leading
        // bar: "u" becomes "|u".
        assertEquals("|u", ((nested.innerNodes[0] as HtmlTag).innerNodes[0] as HtmlTag).attributeSet["text_style"])
        // The trailing "span" selector has no braces, so parse throws, and the message must begin
        // with "Parsing html error".
        val css = runCatching { CssParser("p { text_style: b; } span").parse() }.exceptionOrNull()
        assertTrue(css!!.message!!.startsWith("Parsing html error"))
    }
}
