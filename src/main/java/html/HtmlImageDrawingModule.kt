/*
 * Adds image support to the HTML text renderer: an img tag becomes an inline placeholder in the
 * built text, and the image is drawn inside that placeholder when it can be found. The attribute
 * list declares src, padding, size, align and scale with their string parsers. ImageInlineContent
 * reads the resolved values through the tag's attribute proxy, appends an inline-content marker to
 * the builder and returns its id with the content that fills it. The private String extensions
 * turn attribute text into these values.
 */
package html

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import html.attributes.AttributeEntry
import html.attributes.InheritanceMode
import html.attributes.attributeProxy
import html.rendering.HtmlModule
import html.styling.PaddingInt
import ui.html.HtmlBuilder
import ui.html.HtmlTagDrawer
import ui.html.HtmlTag
import ui.unit.plus

class HtmlImageDrawingModule : HtmlModule() {

    override fun configure(builder: HtmlTagDrawer.Builder) {
        // The img tag is handled as an inline block, so ImageInlineContent must return the id it
        // appended together with the matching InlineTextContent.
        builder.addInlineBlock("img", ImageInlineContent)
    }

    /**
     * The getter builds a new list on every read; src is taken as written, and the other
     * attributes go through the parsers below.
     */
    override val extensions: List<AttributeEntry<*>>
        get() = listOf(
            AttributeEntry.create("src", "", InheritanceMode.CurrentPriority, {it}),
            AttributeEntry.create("padding", PaddingInt(0, 0, 0, 0), InheritanceMode.CurrentPriority,::parsePadding),
            AttributeEntry.create("size", IntSize(0, 0), InheritanceMode.CurrentPriority,::parseSize),
            AttributeEntry.create("align", PlaceholderVerticalAlign.AboveBaseline, InheritanceMode.CurrentPriority,::parseAlign),
            AttributeEntry.create("scale", ContentScale.None, InheritanceMode.CurrentPriority,::parseScale),
        )

    private fun parseAlign(value: String): PlaceholderVerticalAlign = value.toAlignment()

    private fun parsePadding(value: String) = value.toPadding()

    private fun parseScale(value: String): ContentScale = value.toContentScale()

    private fun parseSize(value: String) = value.toSize()

    object ImageInlineContent : Function3<HtmlBuilder, HtmlTag, HtmlTagDrawer, Pair<String, InlineTextContent>> {

        override fun invoke(
            builder: HtmlBuilder,
            node: HtmlTag,
            drawer: HtmlTagDrawer
        ): Pair<String, InlineTextContent> {
            val attrs = node.attributeProxy(drawer)
            val src = attrs.get<String>("src").value
            val size = attrs.get<IntSize>("size").value
            val padding = attrs.get<PaddingInt>("padding").value
            val align = attrs.get<PlaceholderVerticalAlign>("align").value
            val scale = attrs.get<ContentScale>("scale").value

            val paddingY = padding.bottom + padding.top
            val paddingX = padding.start + padding.end
            // Images with the same src and size share an id; for src "a.png" with size 40 by 20
            // the id is IMG$a.png$20$40, with height before width.
            val id = "IMG${"$"}$src${"$"}${size.height}${"$"}${size.width}"
            builder.appendInlineContent(id, src)
            // The placeholder reserves the image size plus padding in sp, so size 40 by 20 with
            // padding 5 on every side reserves 50 by 30 sp.
            val inlineContent = InlineTextContent(
                placeholder = Placeholder(
                    size.width.sp + paddingX.sp,
                    size.height.sp + paddingY.sp,
                    align
                )
            ) {
                // The painter is looked up at composition time, and when findImage returns null
                // the reserved space stays empty.
                val painter = drawer.findImage(src)
                val density = LocalDensity.current
                if (painter != null) {
                    // Padding is converted from sp to dp with the current density, matching the sp
                    // units used for the placeholder.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().padding(
                            start = with(density){ padding.start.sp.toDp() },
                            top = with(density){ padding.top.sp.toDp() },
                            end = with(density){ padding.end.sp.toDp() },
                            bottom = with(density){ padding.bottom.sp.toDp() }
                        ),
                        contentScale = scale,
                    )
                }

            }
            return id to inlineContent
        }
    }

    /**
     * Splits on spaces and commas, drops blank pieces, turns non-numbers into 0 and keeps at most
     * four values; one value pads every side, "5,10" gives PaddingInt(5, 10, 5, 10), and no value
     * gives zero padding.
     */
    private fun String.toPadding(): PaddingInt {
        val cleaned = split(' ', ',')
            .filter { it.isNotBlank() }
            .map { it.toIntOrNull() ?: 0 }
            .take(4)
        return when (cleaned.size) {
            1 -> PaddingInt(cleaned[0], cleaned[0], cleaned[0], cleaned[0])
            2 -> PaddingInt(cleaned[0], cleaned[1], cleaned[0], cleaned[1])
            3 -> PaddingInt(cleaned[0], cleaned[1], cleaned[0], cleaned[1])
            4 -> PaddingInt(cleaned[0], cleaned[1], cleaned[2], cleaned[3])
            else -> PaddingInt(0, 0, 0, 0)
        }
    }

    /**
     * Parsed like padding but keeps two numbers, width then height: "40" gives 40 by 40, "40 20"
     * gives 40 by 20, and a blank string gives IntSize.Zero.
     */
    private fun String.toSize(): IntSize {
        val cleaned = split(' ', ',')
            .filter { it.isNotBlank() }
            .map { it.toIntOrNull() ?: 0 }
            .take(2)
        return when (cleaned.size) {
            1 -> IntSize(cleaned[0], cleaned[0])
            2 -> IntSize(cleaned[0], cleaned[1])
            else -> IntSize.Zero
        }
    }

    /**
     * Matching ignores case, and unknown names fall back to AboveBaseline, the same result as
     * "baseline".
     */
    private fun String.toAlignment(): PlaceholderVerticalAlign = when (lowercase()) {
        "baseline" -> PlaceholderVerticalAlign.AboveBaseline
        "bottom" -> PlaceholderVerticalAlign.Bottom
        "center" -> PlaceholderVerticalAlign.Center
        "text_bottom" -> PlaceholderVerticalAlign.TextBottom
        "text_center" -> PlaceholderVerticalAlign.TextCenter
        "text_top" -> PlaceholderVerticalAlign.TextTop
        "top" -> PlaceholderVerticalAlign.Top
        else -> PlaceholderVerticalAlign.AboveBaseline
    }

    /**
     * Matching ignores case; "fill" maps to FillBounds and any unknown name means no scaling.
     */
    private fun String.toContentScale(): ContentScale {
        return when (lowercase()) {
            "inside" -> ContentScale.Inside
            "fill_width" -> ContentScale.FillWidth
            "fit" -> ContentScale.Fit
            "crop" -> ContentScale.Crop
            "fill" -> ContentScale.FillBounds
            "fill_height" -> ContentScale.FillHeight
            else -> ContentScale.None
        }

    }
}
