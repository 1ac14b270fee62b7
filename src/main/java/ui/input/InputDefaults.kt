/*
 * Provides default dimensions and a factory for input field styling. The spacing and line values
 * are fixed Dp constants. style() gathers every color, text style, alignment and show or hide
 * animation into one InputStyle. Callers override any subset by named argument and keep the theme
 * palette defaults for everything else.
 */
package ui.input

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import theme.ColorPalette
import ui.text.TextStyleSize

/**
 * A singleton, so every caller shares these constants, which are created once on first access.
 */
object InputDefaults {
    /**
     * Values are in density-independent pixels, so the on-screen pixel size depends on the display
     * density.
     */
    val minWidth = Dp(50f)
    /**
     * topSpacing, counterSpacing and bottomSpacing start equal but are separate values, so changing one leaves the
     * others as they are.
     */
    val topSpacing = Dp(15f)
    val counterSpacing = Dp(15f)
    val bottomSpacing = Dp(15f)
    /**
     * At 2 dp this is the thinnest dimension here, with messageSpacing at 5 dp the next.
     */
    val lineHeight = Dp(2f)
    /**
     * At 5 dp this is a third of each 15 dp spacing value above.
     */
    val messageSpacing = Dp(5f)

    /**
     * Every parameter passes unchanged to the InputStyle argument of the same name, so a new style
     * field must be added in both places. Defaults are evaluated on each call that omits them,
     * which builds fresh transitions each time. Focused and unfocused text both default to
     * onSurface, so focus alone leaves text color unchanged, while the error, error underline and
     * error indicator colors default to primary. Each animation pairs a 300 ms linear tween with
     * an equal fade; left content slides from minus half its width, so a 100 px element starts 50
     * px left, while right content starts 50 px right.
     */
    fun style(
        animationEnabled: Boolean = true,
        focusedTextColor: Color = ColorPalette.onSurface,
        unfocusedTextColor: Color = ColorPalette.onSurface,
        disabledTextColor: Color = ColorPalette.disabled,
        errorTextColor: Color = ColorPalette.onSurface,
        focusedTitleColor: Color = ColorPalette.onSurface,
        unfocusedTitleColor: Color = ColorPalette.onSurface,
        errorTitleColor: Color = ColorPalette.onSurface,
        focusedDescriptionColor: Color = ColorPalette.onSurface,
        unfocusedDescriptionColor: Color = ColorPalette.onSurface,
        focusedErrorColor: Color = ColorPalette.primary,
        unfocusedErrorColor: Color = ColorPalette.primary,
        focusedUnderlineColor: Color = ColorPalette.outline,
        unfocusedUnderlineColor: Color = ColorPalette.onSurfaceVariant,
        errorUnderlineColor: Color = ColorPalette.primary,
        focusedHintColor: Color = ColorPalette.onSurfaceVariant,
        unfocusedHintColor: Color = ColorPalette.onSurfaceVariant,
        errorHintColor: Color = ColorPalette.onSurfaceVariant,
        indicatorColor: Color = ColorPalette.outline,
        errorIndicatorColor: Color = ColorPalette.primary,
        textStyle: TextStyleSize = TextStyleSize.TS400_M,
        titleTextStyle: TextStyleSize = TextStyleSize.TS500_S,
        descriptionTextStyle: TextStyleSize = TextStyleSize.TS400_S,
        errorTextStyle: TextStyleSize = TextStyleSize.TS400_S,
        textAlign: TextAlign = TextAlign.Start,
        titleAlign: TextAlign = TextAlign.Start,
        errorAlign: TextAlign = TextAlign.Start,
        descriptionAlign: TextAlign = TextAlign.Start,
        descriptionEnterAnimation: EnterTransition = expandVertically(tween(300, easing = LinearEasing), initialHeight = { -it / 2 })
            .plus(fadeIn(tween(300, easing = LinearEasing))),
        descriptionExitAnimation: ExitTransition = shrinkVertically(tween(300, easing = LinearEasing), targetHeight = { -it / 2 })
            .plus(fadeOut(tween(300, easing = LinearEasing))),
        errorEnterAnimation: EnterTransition = expandVertically(tween(300, easing = LinearEasing), initialHeight = { -it / 2 })
            .plus(fadeIn(tween(300, easing = LinearEasing))),
        errorExitAnimation: ExitTransition = shrinkVertically(tween(300, easing = LinearEasing), targetHeight = { -it / 2 })
            .plus(fadeOut(tween(300, easing = LinearEasing))),
        leftContentEnterAnimation: EnterTransition = slideInHorizontally(tween(300, easing = LinearEasing), { -it / 2 })
            .plus(fadeIn(tween(300, easing = LinearEasing))),
        leftContentExitAnimation: ExitTransition = slideOutHorizontally(tween(300, easing = LinearEasing), { -it / 2 })
            .plus(fadeOut(tween(300, easing = LinearEasing))),
        rightContentEnterAnimation: EnterTransition = slideInHorizontally(tween(300, easing = LinearEasing), { it / 2 })
            .plus(fadeIn(tween(300, easing = LinearEasing))),
        rightContentExitAnimation: ExitTransition = slideOutHorizontally(tween(300, easing = LinearEasing), { it / 2 })
            .plus(fadeOut(tween(300, easing = LinearEasing))),

        ) = InputStyle(
        animationEnabled = animationEnabled,
        focusedTextColor = focusedTextColor,
        unfocusedTextColor = unfocusedTextColor,
        disabledTextColor = disabledTextColor,
        errorTextColor = errorTextColor,
        focusedTitleColor = focusedTitleColor,
        unfocusedTitleColor = unfocusedTitleColor,
        errorTitleColor = errorTitleColor,
        focusedDescriptionColor = focusedDescriptionColor,
        unfocusedDescriptionColor = unfocusedDescriptionColor,
        focusedErrorColor = focusedErrorColor,
        unfocusedErrorColor = unfocusedErrorColor,
        focusedUnderlineColor = focusedUnderlineColor,
        unfocusedUnderlineColor = unfocusedUnderlineColor,
        errorUnderlineColor = errorUnderlineColor,
        focusedHintColor = focusedHintColor,
        unfocusedHintColor = unfocusedHintColor,
        errorHintColor = errorHintColor,
        indicatorColor = indicatorColor,
        errorIndicatorColor = errorIndicatorColor,
        textStyle = textStyle,
        titleTextStyle = titleTextStyle,
        descriptionTextStyle = descriptionTextStyle,
        errorTextStyle = errorTextStyle,
        textAlign = textAlign,
        titleAlign = titleAlign,
        errorAlign = errorAlign,
        descriptionAlign = descriptionAlign,
        descriptionEnterAnimation = descriptionEnterAnimation,
        descriptionExitAnimation = descriptionExitAnimation,
        errorEnterAnimation = errorEnterAnimation,
        errorExitAnimation = errorExitAnimation,
        leftContentEnterAnimation = leftContentEnterAnimation,
        leftContentExitAnimation = leftContentExitAnimation,
        rightContentEnterAnimation = rightContentEnterAnimation,
        rightContentExitAnimation = rightContentExitAnimation,
    )
}
