/*
 * Holds the default settings for the HTML text renderer: entity replacements, style blocks for
 * each tag, and a composable bundle of colours and text sizes. The entity map and the tag styles
 * are built once, when the object is first used. The colour and size maps are rebuilt by
 * @Composable helpers on every call, so defaultStyle can only be called from composition.
 * defaultStyle gathers those helpers into one BelbemexHtmlStyle, while the two getters return the
 * shared static collections.
 */
package ui.html

import androidx.compose.runtime.Composable
import theme.ColorPalette
import ui.text.TextStyleSize

object BelbemexHtmlDefaults {
    /**
     * Keys are whole entity tokens including the leading '&' and trailing ';'. Iteration follows
     * insertion order, so "&amp;" comes after the entities listed above it.
     */
    private val htmlEntities = mapOf(
        "&nbsp;" to " ",
        "&lt;" to "<",
        "&gt;" to ">",
        "&laquo;" to "<<",
        "&raquo;" to ">>",
        "&lsaquo;" to "‹",
        "&rsaquo;" to "›",
        "&quot;" to "\"",
        "&prime;" to "'",
        "&Prime;" to "''",
        "&lsquo;" to "‘",
        "&rsquo;" to "’",
        "&sbquo;" to "‚",
        "&ldquo;" to "“",
        "&rdquo;" to "”",
        "&bdquo;" to "„",
        "&amp;" to "&",
        "&apos;" to "`",
        "&sect;" to "§",
    )

    /**
     * Each block pairs one TagSelector with one attribute. The "a" rule's value "brand" is a key
     * of colorsMap, and "b", "i" and "d" are short text_style codes.
     */
    private val tagStyles = listOf(
        StylesBlock(
            selectors = listOf(Selector.TagSelector("a")),
            attributeSet = mapOf("text_color" to "brand"),
        ),
        StylesBlock(
            selectors = listOf(Selector.TagSelector("b")),
            attributeSet = mapOf("text_style" to "b"),
        ),
        StylesBlock(
            selectors = listOf(Selector.TagSelector("i")),
            attributeSet = mapOf("text_style" to "i"),
        ),
        StylesBlock(
            selectors = listOf(Selector.TagSelector("deleted")),
            attributeSet = mapOf("text_style" to "d"),
        ),
    )

    /**
     * Keys are snake_case names and values come from ColorPalette. A new map is built on each
     * call, but its contents stay the same as long as ColorPalette returns the same colours.
     */
    @Composable
    private fun colorsMap() = mapOf(
        "brand" to ColorPalette.brand,
        "brand_dark100" to ColorPalette.brandDark100,
        "brand_light100" to ColorPalette.brandLight100,
        "brand_light200" to ColorPalette.brandLight200,
        "brand_light300" to ColorPalette.brandLight300,
        "primary" to ColorPalette.primary,
        "grey100" to ColorPalette.grey100,
        "grey200" to ColorPalette.grey200,
        "grey300" to ColorPalette.grey300,
        "grey400" to ColorPalette.grey400,
        "success" to ColorPalette.success,
        "success_dark100" to ColorPalette.successDark100,
        "success_light100" to ColorPalette.successLight100,
        "success_light200" to ColorPalette.successLight200,
        "success_light300" to ColorPalette.successLight300,
        "alert" to ColorPalette.alert,
        "alert_dark100" to ColorPalette.alertDark100,
        "alert_light100" to ColorPalette.alertLight100,
        "alert_light200" to ColorPalette.alertLight200,
        "alert_light300" to ColorPalette.alertLight300,
        "amethyst" to ColorPalette.amethyst,
        "coral" to ColorPalette.coral,
        "emerald" to ColorPalette.emerald,
        "flamingo" to ColorPalette.flamingo,
        "indigo" to ColorPalette.indigo,
        "lavender" to ColorPalette.lavender,
        "mint" to ColorPalette.mint,
        "orchid" to ColorPalette.orchid,
        "sand" to ColorPalette.sand,
        "sky" to ColorPalette.sky,
    )

    /**
     * The same colour can also be looked up by the "primary" key in colorsMap.
     */
    @Composable
    private fun defaultTextColor() = ColorPalette.primary

    /**
     * TS400_M is also reachable through the "TS400_M" key of textStyleMap.
     */
    @Composable
    private fun defaultTextStyle(): TextStyleSize = TextStyleSize.TS400_M

    /**
     * For the TS400 and TS500 keys, each key string matches the name of the TextStyleSize it maps
     * to. There are no TS700 keys, so looking up "TS700_M" finds nothing, while "TS600_M" returns
     * TS700_M.
     */
    @Composable
    private fun textStyleMap(): Map<String, TextStyleSize> {
        return mapOf(
            "TS400_XS" to TextStyleSize.TS400_XS,
            "TS400_S" to TextStyleSize.TS400_S,
            "TS400_M" to TextStyleSize.TS400_M,
            "TS400_L" to TextStyleSize.TS400_L,
            "TS400_XL" to TextStyleSize.TS400_XL,
            "TS400_2XL" to TextStyleSize.TS400_2XL,
            "TS400_3XL" to TextStyleSize.TS400_3XL,
            "TS500_XS" to TextStyleSize.TS500_XS,
            "TS500_S" to TextStyleSize.TS500_S,
            "TS500_M" to TextStyleSize.TS500_M,
            "TS500_L" to TextStyleSize.TS500_L,
            "TS500_XL" to TextStyleSize.TS500_XL,
            "TS500_2XL" to TextStyleSize.TS500_2XL,
            "TS500_3XL" to TextStyleSize.TS500_3XL,
            // TS600 keys resolve to the TS700 sizes
            "TS600_XS" to TextStyleSize.TS700_XS,
            "TS600_S" to TextStyleSize.TS700_S,
            "TS600_M" to TextStyleSize.TS700_M,
            "TS600_L" to TextStyleSize.TS700_L,
            "TS600_XL" to TextStyleSize.TS700_XL,
            "TS600_2XL" to TextStyleSize.TS700_2XL,
            "TS600_3XL" to TextStyleSize.TS700_3XL,
        )
    }

    /**
     * Every call builds new maps, but BelbemexHtmlStyle compares by content. Two calls therefore
     * give equal styles when their colours and sizes are equal.
     */
    @Composable
    fun defaultStyle(): BelbemexHtmlStyle {
        return BelbemexHtmlStyle(
            defaultTextStyle = defaultTextStyle(),
            defaultTextColor = defaultTextColor(),
            colors = colorsMap(),
            textStyles = textStyleMap(),
        )
    }

    /**
     * Returns the same list instance on every call, typed as a read-only List.
     */
    fun getTagStyles(): List<StylesBlock> {
        return tagStyles
    }

    /**
     * Returns the shared entity map itself, typed as read-only. Its iteration order is the
     * declaration order of htmlEntities.
     */
    fun getHtmlEntities(): Map<String, String> {
        return htmlEntities
    }
}
