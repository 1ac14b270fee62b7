/*
 * Registers five HTML attributes, text_style, text_color, text_type, text_align and spacing, each
 * with a default, an inheritance mode and a string parser, and turns resolved attribute sets into
 * Compose paragraph and span styles. The private parse functions are referenced from extensions,
 * and the companion extension functions read the resolved values back by the same keys, cast to
 * the types those defaults and parsers produce. Only text_style has a merger, so its flags combine
 * with the parent's, while the other four use ParentIfNotCurrent. Keys and value types must stay
 * in step between extensions and the companion readers.
 */
package html

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import html.attributes.AttributeEntry
import html.attributes.AttributesProxy
import html.attributes.InheritanceMode
import html.rendering.HtmlModule
import html.styling.HtmlTextStyle
import ui.text.TextStyleSize

/**
 * HTML 파서 모듈
 * HTML 태그를 파싱할 때 필요한 파싱 로직들을 제공합니다.
 */

/**
 * HTML 텍스트 스타일 파서
 * HTML 태그의 속성을 파싱하기 위한 핸들러 함수들을 제공합니다.
 */
@Suppress("TooManyFunctions")
internal class HtmlTextStyleParser : HtmlModule() {

    private fun parseSpacing(value: String): Int {
        // Non-numeric input such as "1.5" or an empty value yields 0, the same as the registered
        // default.
        return value.toIntOrNull() ?: 0
    }

    private fun parseTextAlign(value: String): TextAlign {
        // Matching is exact and case-sensitive, so "Center" or any unknown value falls through to
        // TextAlign.Start.
        return when (value) {
            "center" -> TextAlign.Center
            "justify" -> TextAlign.Justify
            "end" -> TextAlign.End
            "left" -> TextAlign.Left
            "right" -> TextAlign.Right
            else -> TextAlign.Start
        }
    }

    private fun parseTextColor(value: String): Color {
        return if (value.startsWith('#')) {
            // The digits after '#' are read as ARGB; six digits are opaque. If they do not parse,
            // the default color is used.
            value.substring(1).toLongOrNull(16)?.let {
                // "#FF0000" has length 7 and parses to 0xFF0000, and OR-ing in 0xFF000000 gives
                // opaque 0xFFFF0000. "#80FF0000" has length 9 and keeps its 0x80 alpha as parsed.
                Color(if (value.length == 7) it or 0xFF000000 else it)
            } ?: style.defaultTextColor
        } else if (style.colors.containsKey(value)) {
            // The non-null assertion relies on the containsKey check just above, and names are
            // matched exactly as written.
            style.colors[value]!!
        } else {
            style.defaultTextColor
        }
    }

    private fun parseTextStyle(value: String): HtmlTextStyle {
        // The value is a '|'-separated list, so "b | u" becomes ["b", "u"], and blank pieces such
        // as those from "b||u" are dropped.
        val elements = value.split('|').filter { it.isNotBlank() }.map { it.trim() }
        val normal = elements.contains("n") || elements.contains("normal")
        val italic = elements.contains("i") || elements.contains("italic")
        val bold = elements.contains("b") || elements.contains("bold")
        val underline = elements.contains("u") || elements.contains("underline")
        val deleted = elements.contains("d") || elements.contains("deleted")

        // With "n" or "normal", every flag becomes an explicit true or false, which overrides the
        // parent in mergeTextStyle. For example, "n|b" turns off an inherited italic and sets
        // bold.
        return if (normal) {
            HtmlTextStyle(
                italic = italic,
                bold = bold,
                underline = underline,
                strikethrough = deleted
            )
        } else {
            // Unlisted flags stay null so mergeTextStyle takes the parent's value. For example,
            // "i" under a bold parent ends up bold and italic.
            HtmlTextStyle(
                italic = if (italic) true else null,
                bold = if (bold) true else null,
                underline = if (underline) true else null,
                strikethrough = if (deleted) true else null,
            )
        }
    }

    private fun parseTextType(value: String): HtmlTextStyle {
        // The key is upper-cased first, so "body" and "BODY" both match a "BODY" entry. Unknown
        // names fall back to defaultTextStyle.
        val textStyleSize: TextStyleSize = style
            .textStyles[value.uppercase()] ?: style.defaultTextStyle
        return HtmlTextStyle(
            fontFamily = textStyleSize.textStyle.fontFamily,
            fontSize = textStyleSize.textStyle.fontSize,
            fontWeight = textStyleSize.textStyle.fontWeight,
        )
    }

    /**
     * Only the four flags are combined, and the current element wins wherever it is non-null. Font
     * family, size and weight are not copied from either side.
     */
    private fun mergeTextStyle(parent: HtmlTextStyle, current: HtmlTextStyle): HtmlTextStyle {
        return HtmlTextStyle(
            italic = current.italic ?: parent.italic,
            bold = current.bold ?: parent.bold,
            underline = current.underline ?: parent.underline,
            strikethrough = current.strikethrough ?: parent.strikethrough
        )
    }

    companion object {
        /**
         * 속성을 ParagraphStyle로 변환합니다.
         */
        fun AttributesProxy.paragraphStyle(): ParagraphStyle {
            // These casts depend on the types of the defaults and parsers registered in
            // extensions.
            val textAlign = get<TextAlign>("text_align").value
            return ParagraphStyle(textAlign = textAlign)
        }

        /**
         * 속성을 spacing을 이용해 ParagraphStyle로 변환합니다.
         */
        fun AttributesProxy.spacingParagraph(): ParagraphStyle {
            // The spacing number is used directly as a line height in sp, so the default 0 gives
            // 0.sp.
            val spacing = get<Int>("spacing").value

            return ParagraphStyle(
                lineHeight = spacing.sp
            )
        }

        /**
         * 속성을 spacing을 이용해 SpanStyle로 변환합니다.
         */
        fun AttributesProxy.spacingSpan(): SpanStyle {
            // The same spacing value serves here as a font size rather than a line height.
            val spacing = get<Int>("spacing").value

            return SpanStyle(
                fontSize = spacing.sp
            )
        }

        /**
         * 속성을 SpanStyle로 변환하는 함수
         */
        fun AttributesProxy.spanStyle(): SpanStyle {
            // The flags come from text_style, while family, size and weight come from text_type.
            val textStyle = get<HtmlTextStyle>("text_style").value
            val textColor = get<Color>("text_color").value
            val textType = get<HtmlTextStyle>("text_type").value

            // Bold overrides the text_type weight. Otherwise text_type must carry a weight, which
            // its default and parser take from a TextStyleSize. A missing font size becomes 0.sp.
            return SpanStyle(
                fontStyle = FontStyle(if (textStyle.italic == true) FontStyle.Italic.value else FontStyle.Normal.value),
                fontWeight = if (textStyle.bold == true) FontWeight.Bold else textType.fontWeight!!,
                textDecoration = mutableListOf<TextDecoration>().apply {
                    // Both decorations are collected and then folded with +, so underline plus
                    // strike yields a combined decoration and neither yields TextDecoration.None.
                    if (textStyle.underline == true) add(TextDecoration.Underline)
                    if (textStyle.strikethrough == true) add(TextDecoration.LineThrough)
                }.fold(TextDecoration.None) { acc, decoration -> acc + decoration },
                fontSize = textType.fontSize ?: 0.sp,
                fontFamily = textType.fontFamily,
                color = textColor
            )
        }
    }

    /**
     * A custom getter builds a fresh list on each access, reading style's current defaults at that
     * moment.
     */
    override val extensions: List<AttributeEntry<*>> get() {
        return listOf(
            AttributeEntry.create(
                key = "text_style",
                defaultValue = HtmlTextStyle(
                    italic = false,
                    bold = false,
                    underline = false,
                    strikethrough = false,
                    fontFamily = null,
                    fontSize = null,
                    fontWeight = null,
                ),
                inheritanceMode = InheritanceMode.InheritAndMerge,
                parser = ::parseTextStyle,
                merger = ::mergeTextStyle
            ),

            AttributeEntry.create(
                key = "text_color",
                defaultValue = style.defaultTextColor,
                inheritanceMode = InheritanceMode.ParentIfNotCurrent,
                parser = ::parseTextColor
            ),

            AttributeEntry.create(
                key = "text_type",
                defaultValue = HtmlTextStyle(
                    fontFamily = style.defaultTextStyle.textStyle.fontFamily,
                    fontSize = style.defaultTextStyle.textStyle.fontSize,
                    fontWeight = style.defaultTextStyle.textStyle.fontWeight,
                ),
                inheritanceMode = InheritanceMode.ParentIfNotCurrent,
                parser = ::parseTextType,
            ),

            AttributeEntry.create(
                key = "text_align",
                defaultValue = TextAlign.Start,
                inheritanceMode = InheritanceMode.ParentIfNotCurrent,
                parser = ::parseTextAlign
            ),

            AttributeEntry.create(
                key = "spacing",
                defaultValue = 0,
                inheritanceMode = InheritanceMode.ParentIfNotCurrent,
                parser = ::parseSpacing
            )
        )
    }


}
