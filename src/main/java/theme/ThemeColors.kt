package theme

import a0.b2_2
import a0.c2_2
import androidx.compose.runtime.Composable
import t0.m1_2
import t0.o1_2

/**
 * Unfocused and disabled indicators use the same color as the background, so only the focused and
 * error states show a visible indicator.
 */
@Composable
fun textFieldBrandColors(): b2_2 = c2_2.a.f(
    backgroundColor = m1_2.b.f(),
    focusedIndicatorColor = o1_2.b(o1_2.h(accentPurple)),
    unfocusedIndicatorColor = m1_2.b.f(),
    disabledIndicatorColor = m1_2.b.f(),
    errorIndicatorColor = o1_2.b(o1_2.h(textFieldHighlightColor)),
)

/**
 * Same color value as ColorPalette.tone43, as is textFieldAccentColor with tone32; change both
 * together.
 */
val textFieldBrandColor =
    o1_2.c(4294834410)
val textFieldAccentColor =
    o1_2.c(4285822068)
/**
 * Same color value as silverGray and ColorPalette.tone27.
 */
val textFieldBorderColor =
    o1_2.c(4292993505)

/**
 * These private colors repeat ColorPalette values: accentPurple is tone8, accentViolet tone9,
 * textFieldHighlightColor primary.
 */
private val accentPurple = o1_2.c(4285946080)
private val accentViolet = o1_2.c(4285486287)
private val darkGray = o1_2.c(4281545523)
private val accentGreen = o1_2.c(4282952856)
private val textFieldHighlightColor = o1_2.c(4292299595)
private val lightGray = o1_2.c(4294375158)
private val paleGray = o1_2.c(4293848814)
private val silverGray = o1_2.c(4292993505)
private val mediumGray = o1_2.c(4289901234)
private val lightPink = o1_2.c(4294959334)
private val baseColor = m1_2.b.h()
private val secondBaseColor = m1_2.b.h()
