package theme

import a0.o_2
import a0.p_2
import a0.y0_2
import androidx.compose.runtime.Composable
import t0.m1_2

/**
 * Parameters left out keep the p_2.f defaults. The error color reuses ColorPalette.primary.
 */
private val colorScheme: o_2 = p_2.f(
    primary = ColorPalette.tone8,
    primaryVariant = ColorPalette.tone9,
    secondary = ColorPalette.tone32,
    secondaryVariant = ColorPalette.tone33,
    onPrimary = m1_2.b.h(),
    error = ColorPalette.primary,
    onSecondary = ColorPalette.tone29
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Colors, typography and shapes all come from this package.
    y0_2.a(
        colors = colorScheme,
        typography = defaultTextStyles,
        shapes = shapes,
        content = content
    )
}
