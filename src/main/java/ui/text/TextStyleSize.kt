/*
 * Defines a fixed set of text styles, built once when the enum is initialised. Each entry pairs a
 * font weight with a size from 12 to 28, and all of them use the main font family. Callers pick an
 * entry and read its textStyle, as StyledText does.
 */
package ui.text

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.mainFontFamily

enum class TextStyleSize(val textStyle: TextStyle) {
    TS400_XS(textStyleOf(FontWeight.Normal, 12)),
    TS400_S(textStyleOf(FontWeight.Normal, 14)),
    TS400_M(textStyleOf(FontWeight.Normal, 16)),
    TS400_L(textStyleOf(FontWeight.Normal, 18)),
    TS400_XL(textStyleOf(FontWeight.Normal, 20)),
    TS400_2XL(textStyleOf(FontWeight.Normal, 24)),
    TS400_3XL(textStyleOf(FontWeight.Normal, 28)),
    TS500_XS(textStyleOf(FontWeight.Medium, 12)),
    TS500_S(textStyleOf(FontWeight.Medium, 14)),
    TS500_M(textStyleOf(FontWeight.Medium, 16)),
    TS500_L(textStyleOf(FontWeight.Medium, 18)),
    TS500_XL(textStyleOf(FontWeight.Medium, 20)),
    TS500_2XL(textStyleOf(FontWeight.Medium, 24)),
    TS500_3XL(textStyleOf(FontWeight.Medium, 28)),
    TS700_XS(textStyleOf(FontWeight.Bold, 12)),
    TS700_S(textStyleOf(FontWeight.Bold, 14)),
    TS700_M(textStyleOf(FontWeight.Bold, 16)),
    TS700_L(textStyleOf(FontWeight.Bold, 18)),
    TS700_XL(textStyleOf(FontWeight.Bold, 20)),
    TS700_2XL(textStyleOf(FontWeight.Bold, 24)),
    TS700_3XL(textStyleOf(FontWeight.Bold, 28)),
}

/**
 * Line height is always 4sp above the font size, so a size of 16 gives 16sp text on 20sp lines.
 */
private fun textStyleOf(weight: FontWeight, size: Int) = TextStyle(
    fontFamily = mainFontFamily,
    fontWeight = weight,
    fontSize = size.sp,
    lineHeight = (size + 4).sp,
)
