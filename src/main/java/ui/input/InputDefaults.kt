package ui.input

import androidx.compose.animation.g_2
import androidx.compose.animation.i_2
import androidx.compose.animation.k_2
import n.d0_2
import theme.ColorPalette
import ui.text.TextStyleSize
import z1.j_2

/**
 * The object and its size values are created once, on first access, and then shared by every
 * caller.
 */
object InputDefaults {
    val dp50 = a2.g_2.r(50f)
    /**
     * dp15a, dp15b and dp15c start equal but are separate values, so changing one leaves the
     * others as they are.
     */
    val dp15a = a2.g_2.r(15f)
    val dp15b = a2.g_2.r(15f)
    val dp15c = a2.g_2.r(15f)
    val dp2 = a2.g_2.r(2f)
    val dp5 = a2.g_2.r(5f)

    /**
     * Each default expression runs again on every call that omits that argument, so each call
     * builds fresh animation objects and reads ColorPalette anew. The description and error enter
     * and exit defaults are built the same way. Left content offsets by -it / 2 and right content
     * by it / 2, so for an input of 40 left starts at -20 and right at 20. focusedErrorColor,
     * unfocusedErrorColor, errorUnderlineColor and errorIndicatorColor default to primary, while
     * errorTextColor and errorTitleColor stay onSurface.
     */
    fun colors(
        animationEnabled: Boolean = true,
        focusedTextColor: Long = ColorPalette.onSurface,
        unfocusedTextColor: Long = ColorPalette.onSurface,
        disabledTextColor: Long = ColorPalette.disabled,
        errorTextColor: Long = ColorPalette.onSurface,
        focusedTitleColor: Long = ColorPalette.onSurface,
        unfocusedTitleColor: Long = ColorPalette.onSurface,
        errorTitleColor: Long = ColorPalette.onSurface,
        focusedDescriptionColor: Long = ColorPalette.onSurface,
        unfocusedDescriptionColor: Long = ColorPalette.onSurface,
        focusedErrorColor: Long = ColorPalette.primary,
        unfocusedErrorColor: Long = ColorPalette.primary,
        focusedUnderlineColor: Long = ColorPalette.outline,
        unfocusedUnderlineColor: Long = ColorPalette.onSurfaceVariant,
        errorUnderlineColor: Long = ColorPalette.primary,
        focusedHintColor: Long = ColorPalette.onSurfaceVariant,
        unfocusedHintColor: Long = ColorPalette.onSurfaceVariant,
        errorHintColor: Long = ColorPalette.onSurfaceVariant,
        indicatorColor: Long = ColorPalette.outline,
        errorIndicatorColor: Long = ColorPalette.primary,
        textStyle: TextStyleSize = TextStyleSize.TS400_M,
        titleTextStyle: TextStyleSize = TextStyleSize.TS500_S,
        descriptionTextStyle: TextStyleSize = TextStyleSize.TS400_S,
        errorTextStyle: TextStyleSize = TextStyleSize.TS400_S,
        textAlign: Int = j_2.b.f(),
        titleAlign: Int = j_2.b.f(),
        errorAlign: Int = j_2.b.f(),
        descriptionAlign: Int = j_2.b.f(),
        descriptionEnterAnimation: i_2 = g_2.u(n.j_2.i(300, 0, d0_2.c(), 2, null), null, false, { -it / 2 }, 6, null)
            .c(g_2.w(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        descriptionExitAnimation: k_2 = g_2.G(n.j_2.i(300, 0, d0_2.c(), 2, null), null, false, { -it / 2 }, 6, null)
            .c(g_2.y(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        errorEnterAnimation: i_2 = g_2.u(n.j_2.i(300, 0, d0_2.c(), 2, null), null, false, { -it / 2 }, 6, null)
            .c(g_2.w(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        errorExitAnimation: k_2 = g_2.G(n.j_2.i(300, 0, d0_2.c(), 2, null), null, false, { -it / 2 }, 6, null)
            .c(g_2.y(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        leftContentEnterAnimation: i_2 = g_2.I(n.j_2.i(300, 0, d0_2.c(), 2, null), { -it / 2 })
            .c(g_2.w(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        leftContentExitAnimation: k_2 = g_2.M(n.j_2.i(300, 0, d0_2.c(), 2, null), { -it / 2 })
            .c(g_2.y(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        rightContentEnterAnimation: i_2 = g_2.I(n.j_2.i(300, 0, d0_2.c(), 2, null), { it / 2 })
            .c(g_2.w(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),
        rightContentExitAnimation: k_2 = g_2.M(n.j_2.i(300, 0, d0_2.c(), 2, null), { it / 2 })
            .c(g_2.y(n.j_2.i(300, 0, d0_2.c(), 2, null), 0.0f, 2, null)),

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
