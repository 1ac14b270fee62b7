/*
 * Holds the renderer's default text size and colour plus named lookup tables for colours and
 * sizes. Equality and hashing cover all four fields, so two instances compare by content.
 */
package ui.html

import androidx.compose.ui.graphics.Color
import ui.text.TextStyleSize

class BelbemexHtmlStyle(
    val defaultTextStyle: TextStyleSize,
    val defaultTextColor: Color,
    val colors: Map<String, Color>,
    val textStyles: Map<String, TextStyleSize>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BelbemexHtmlStyle) return false

        if (defaultTextStyle != other.defaultTextStyle) return false
        if (defaultTextColor != other.defaultTextColor) return false
        // Maps compare by their entries, so separately built maps with the same pairs count as
        // equal.
        if (colors != other.colors) return false
        if (textStyles != other.textStyles) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the four fields with the multiplier 31, in the same order equals checks them,
        // so that equal objects hash alike.
        var result = defaultTextStyle.hashCode()
        result = 31 * result + defaultTextColor.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + textStyles.hashCode()
        return result
    }

    override fun toString(): String {
        return "BelbemexHtmlStyle(defaultTextStyle=$defaultTextStyle, defaultTextColor=$defaultTextColor, colors=$colors, textStyles=$textStyles)"
    }
}
