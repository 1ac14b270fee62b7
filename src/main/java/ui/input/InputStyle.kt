/*
 * Works out which color each part of an input shows: the text, title, description, error message,
 * hint and indicator. The choice depends on focus, error and enabled flags. The class also carries
 * the text styles, alignments and enter and exit transitions for those parts. Each public color
 * getter maps its part onto getColorState with three candidate colors, and getColorState returns a
 * static or an animated State depending on the instance's animationEnabled flag. Every getter is
 * @Composable, so it can only be called during composition, and callers read the color through the
 * returned State. Equality, hashing and printing are written by hand over all 36 constructor
 * properties, including the private ones.
 */
package ui.input

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import ui.text.TextStyleSize

/**
 * Holds every color, text style, alignment and transition for one input. Most colors are private
 * and reachable only through the state getters below, which pick one of three colors from the
 * focus and error flags.
 */
class InputStyle(
    private val animationEnabled: Boolean,
    private val focusedTextColor: Color,
    private val unfocusedTextColor: Color,
    private val disabledTextColor: Color,
    private val errorTextColor: Color,
    private val focusedTitleColor: Color,
    private val unfocusedTitleColor: Color,
    private val errorTitleColor: Color,
    private val focusedDescriptionColor: Color,
    private val unfocusedDescriptionColor: Color,
    private val focusedErrorColor: Color,
    private val unfocusedErrorColor: Color,
    val focusedUnderlineColor: Color,
    val unfocusedUnderlineColor: Color,
    val errorUnderlineColor: Color,
    private val focusedHintColor: Color,
    private val unfocusedHintColor: Color,
    private val errorHintColor: Color,
    private val indicatorColor: Color,
    private val errorIndicatorColor: Color,
    val textStyle: TextStyleSize,
    val titleTextStyle: TextStyleSize,
    val descriptionTextStyle: TextStyleSize,
    val errorTextStyle: TextStyleSize,
    val textAlign: TextAlign,
    val titleAlign: TextAlign,
    val errorAlign: TextAlign,
    val descriptionAlign: TextAlign,
    val descriptionEnterAnimation: EnterTransition,
    val descriptionExitAnimation: ExitTransition,
    val errorEnterAnimation: EnterTransition,
    val errorExitAnimation: ExitTransition,
    val leftContentEnterAnimation: EnterTransition,
    val leftContentExitAnimation: ExitTransition,
    val rightContentEnterAnimation: EnterTransition,
    val rightContentExitAnimation: ExitTransition
) {
    // When [enabled] is false every state resolves to the disabled text color.
    @Composable
    fun textColor(focused: Boolean, error: Boolean, enabled: Boolean): State<Color> =
        if (enabled) {
            // Here the error flag selects errorTextColor, which takes priority over focus.
            getColorState(
                focused,
                error,
                focusedTextColor,
                unfocusedTextColor,
                errorTextColor
            )
        } else {
            // disabledTextColor fills all three slots, so focus and error cannot change the
            // result. The call still goes through getColorState, so a style with animation enabled
            // takes the animated path here as well.
            getColorState(
                focused,
                error,
                disabledTextColor,
                disabledTextColor,
                disabledTextColor
            )
        }

    // A title with an error shows errorTitleColor. Otherwise it follows focus.
    @Composable
    fun titleColor(focused: Boolean, error: Boolean): State<Color> = getColorState(
        focused,
        error,
        focusedTitleColor,
        unfocusedTitleColor,
        errorTitleColor
    )

    // Error is passed as false, so the third color is never chosen. Only focus picks between
    // the two description colors.
    @Composable
    fun descriptionColor(focused: Boolean): State<Color> = getColorState(
        focused,
        false,
        focusedDescriptionColor,
        unfocusedDescriptionColor,
        Color(0x00000000)
    )

    // As with descriptionColor, the third color is never chosen because error is always false.
    @Composable
    fun errorColor(focused: Boolean): State<Color> = getColorState(
        focused,
        false,
        focusedErrorColor,
        unfocusedErrorColor,
        Color(0x00000000)
    )

    // A hint with an error shows errorHintColor, ahead of focus.
    @Composable
    fun hintColor(focused: Boolean, error: Boolean): State<Color> = getColorState(
        focused,
        error,
        focusedHintColor,
        unfocusedHintColor,
        errorHintColor
    )

    // Focused is passed as true, so the second color is never chosen. The result is
    // indicatorColor, or errorIndicatorColor on error.
    @Composable
    fun indicatorColor(error: Boolean): State<Color> = getColorState(
        true,
        error,
        indicatorColor,
        Color(0x00000000),
        errorIndicatorColor
    )

    // The third parameter is the color used whenever error is true. Callers pass error colors
    // into it as well as disabled ones. animationEnabled is fixed for an instance, so one style
    // always takes the same branch.
    @Composable
    fun getColorState(
        focused: Boolean,
        error: Boolean,
        focusedColor: Color,
        unfocusedColor: Color,
        errorColor: Color
    ): State<Color> = if (animationEnabled) {
        // The returned State moves toward the chosen color over a 300 ms tween rather than
        // switching at once.
        getColorAnimatedState(focused, error, focusedColor, unfocusedColor, errorColor)
    } else {
        // The returned State holds the chosen color immediately, with no transition.
        getColorStaticState(focused, error, focusedColor, unfocusedColor, errorColor)
    }

    // rememberUpdatedState keeps a remembered State at each call site and writes the latest
    // argument into it on every recomposition. Callers that hold the State therefore read the
    // current color. For focused=true and error=true the result is errorColor, and for
    // focused=false and error=false it is unfocusedColor.
    @Composable
    fun getColorStaticState(
        focused: Boolean,
        error: Boolean,
        focusedColor: Color,
        unfocusedColor: Color,
        errorColor: Color
    ): State<Color> {
        // Error wins over focused, and focused wins over unfocused. Reordering these branches
        // changes which color an erroneous but focused field shows.
        return when {
            // For example, titleColor(focused = true, error = true) lands here and yields
            // errorTitleColor, not focusedTitleColor.
            error -> rememberUpdatedState(errorColor)
            // Reached only when error is false, so a focused field without an error shows
            // focusedColor.
            focused -> rememberUpdatedState(focusedColor)
            else -> rememberUpdatedState(unfocusedColor)
        }
    }

    // Uses the same priority as getColorStaticState (error, then focused, then unfocused). The
    // difference is that the target is handed to animateColorAsState, which eases toward it.
    @Composable
    fun getColorAnimatedState(
        focused: Boolean,
        error: Boolean,
        focusedColor: Color,
        unfocusedColor: Color,
        errorColor: Color
    ): State<Color> =
        when {
            // tween(300) uses Compose's default easing for tween. The three branches share the
            // same duration, so they differ only in their target color.
            error -> animateColorAsState(
                errorColor,
                tween(durationMillis = 300)
            )
            // Selected when there is no error and the field is focused. indicatorColor always
            // passes focused=true, so without an error it always lands here.
            focused -> animateColorAsState(
                focusedColor,
                tween(durationMillis = 300)
            )
            else -> animateColorAsState(
                unfocusedColor,
                tween(durationMillis = 300)
            )
        }

    // Compares all 36 constructor properties, so two instances built from equal arguments are
    // equal even though most colors are private. The checks follow constructor order and return on
    // the first mismatch.
    override fun equals(other: Any?): Boolean {
        // Returns early when both references are the same object, which skips all the property
        // checks.
        if (this === other) return true
        // InputStyle is not open, so only exact InputStyle instances get past this check and
        // equality stays symmetric.
        if (other !is InputStyle) return false

        // Because animationEnabled takes part in equality, an animated style and a static style
        // with identical colors are not equal.
        if (animationEnabled != other.animationEnabled) return false
        // Color equality here compares the stored color values, so two separately created but
        // identical colors match.
        if (!focusedTextColor.equals(other.focusedTextColor)) return false
        if (!unfocusedTextColor.equals(other.unfocusedTextColor)) return false
        if (!disabledTextColor.equals(other.disabledTextColor)) return false
        if (!errorTextColor.equals(other.errorTextColor)) return false
        if (!focusedTitleColor.equals(other.focusedTitleColor)) return false
        if (!unfocusedTitleColor.equals(other.unfocusedTitleColor)) return false
        if (!errorTitleColor.equals(other.errorTitleColor)) return false
        if (!focusedDescriptionColor.equals(
                other.focusedDescriptionColor
            )
        ) return false
        if (!unfocusedDescriptionColor.equals(
                other.unfocusedDescriptionColor
            )
        ) return false
        if (!focusedErrorColor.equals(other.focusedErrorColor)) return false
        if (!unfocusedErrorColor.equals(other.unfocusedErrorColor)) return false
        if (!focusedUnderlineColor.equals(other.focusedUnderlineColor)) return false
        if (!unfocusedUnderlineColor.equals(other.unfocusedUnderlineColor)) return false
        if (!errorUnderlineColor.equals(other.errorUnderlineColor)) return false
        if (!focusedHintColor.equals(other.focusedHintColor)) return false
        if (!unfocusedHintColor.equals(other.unfocusedHintColor)) return false
        if (!errorHintColor.equals(other.errorHintColor)) return false
        if (!indicatorColor.equals(other.indicatorColor)) return false
        if (!errorIndicatorColor.equals(other.errorIndicatorColor)) return false
        // Text style equality is delegated to TextStyleSize's own equals through the != operator.
        if (textStyle != other.textStyle) return false
        if (titleTextStyle != other.titleTextStyle) return false
        if (descriptionTextStyle != other.descriptionTextStyle) return false
        if (errorTextStyle != other.errorTextStyle) return false
        // TextAlign values compare by value, so the same alignment taken from the companion
        // constants always matches.
        if (!textAlign.equals(other.textAlign)) return false
        if (!titleAlign.equals(other.titleAlign)) return false
        if (!errorAlign.equals(other.errorAlign)) return false
        if (!descriptionAlign.equals(other.descriptionAlign)) return false
        // Transitions compare with their own equals, the same as for the text styles above.
        if (descriptionEnterAnimation != other.descriptionEnterAnimation) return false
        if (descriptionExitAnimation != other.descriptionExitAnimation) return false
        if (errorEnterAnimation != other.errorEnterAnimation) return false
        if (errorExitAnimation != other.errorExitAnimation) return false
        if (leftContentEnterAnimation != other.leftContentEnterAnimation) return false
        if (leftContentExitAnimation != other.leftContentExitAnimation) return false
        if (rightContentEnterAnimation != other.rightContentEnterAnimation) return false
        if (rightContentExitAnimation != other.rightContentExitAnimation) return false

        // Reached only when every one of the 36 properties matched.
        return true
    }

    // Folds the same 36 properties in the same order as equals, so equal styles always produce
    // equal hash codes. A property added to the constructor must be added here, in equals and in
    // toString.
    override fun hashCode(): Int {
        // The Boolean becomes the seed: 1 when animated and 0 when static. For example, an
        // animated style continues with 31 * 1 + focusedTextColor.hashCode().
        var result = if (animationEnabled) 1 else 0
        // Each step multiplies the running value by 31 before adding the next hash. Int overflow
        // wraps silently, which is harmless for hashing.
        result = 31 * result + focusedTextColor.hashCode()
        result = 31 * result + unfocusedTextColor.hashCode()
        result = 31 * result + disabledTextColor.hashCode()
        result = 31 * result + errorTextColor.hashCode()
        result = 31 * result + focusedTitleColor.hashCode()
        result = 31 * result + unfocusedTitleColor.hashCode()
        result = 31 * result + errorTitleColor.hashCode()
        result = 31 * result + focusedDescriptionColor.hashCode()
        result = 31 * result + unfocusedDescriptionColor.hashCode()
        result = 31 * result + focusedErrorColor.hashCode()
        result = 31 * result + unfocusedErrorColor.hashCode()
        result = 31 * result + focusedUnderlineColor.hashCode()
        result = 31 * result + unfocusedUnderlineColor.hashCode()
        result = 31 * result + errorUnderlineColor.hashCode()
        result = 31 * result + focusedHintColor.hashCode()
        result = 31 * result + unfocusedHintColor.hashCode()
        result = 31 * result + errorHintColor.hashCode()
        result = 31 * result + indicatorColor.hashCode()
        result = 31 * result + errorIndicatorColor.hashCode()
        result = 31 * result + textStyle.hashCode()
        result = 31 * result + titleTextStyle.hashCode()
        result = 31 * result + descriptionTextStyle.hashCode()
        result = 31 * result + errorTextStyle.hashCode()
        result = 31 * result + textAlign.hashCode()
        result = 31 * result + titleAlign.hashCode()
        result = 31 * result + errorAlign.hashCode()
        result = 31 * result + descriptionAlign.hashCode()
        result = 31 * result + descriptionEnterAnimation.hashCode()
        result = 31 * result + descriptionExitAnimation.hashCode()
        result = 31 * result + errorEnterAnimation.hashCode()
        result = 31 * result + errorExitAnimation.hashCode()
        result = 31 * result + leftContentEnterAnimation.hashCode()
        result = 31 * result + leftContentExitAnimation.hashCode()
        result = 31 * result + rightContentEnterAnimation.hashCode()
        // The final step mixes in the last constructor property, so this property only shifts the
        // result by its own hash.
        result = 31 * result + rightContentExitAnimation.hashCode()
        return result
    }

    // Prints every constructor property by name in constructor order, including the private colors
    // that have no getter.
    override fun toString(): String {
        // Each value is formatted by its own toString, so colors, styles and transitions appear as
        // their own types print them.
        return "InputStyle(animationEnabled=$animationEnabled, focusedTextColor=$focusedTextColor, unfocusedTextColor=$unfocusedTextColor, disabledTextColor=$disabledTextColor, errorTextColor=$errorTextColor, focusedTitleColor=$focusedTitleColor, unfocusedTitleColor=$unfocusedTitleColor, errorTitleColor=$errorTitleColor, focusedDescriptionColor=$focusedDescriptionColor, unfocusedDescriptionColor=$unfocusedDescriptionColor, focusedErrorColor=$focusedErrorColor, unfocusedErrorColor=$unfocusedErrorColor, focusedUnderlineColor=$focusedUnderlineColor, unfocusedUnderlineColor=$unfocusedUnderlineColor, errorUnderlineColor=$errorUnderlineColor, focusedHintColor=$focusedHintColor, unfocusedHintColor=$unfocusedHintColor, errorHintColor=$errorHintColor, indicatorColor=$indicatorColor, errorIndicatorColor=$errorIndicatorColor, textStyle=$textStyle, titleTextStyle=$titleTextStyle, descriptionTextStyle=$descriptionTextStyle, errorTextStyle=$errorTextStyle, textAlign=$textAlign, titleAlign=$titleAlign, errorAlign=$errorAlign, descriptionAlign=$descriptionAlign, descriptionEnterAnimation=$descriptionEnterAnimation, descriptionExitAnimation=$descriptionExitAnimation, errorEnterAnimation=$errorEnterAnimation, errorExitAnimation=$errorExitAnimation, leftContentEnterAnimation=$leftContentEnterAnimation, leftContentExitAnimation=$leftContentExitAnimation, rightContentEnterAnimation=$rightContentEnterAnimation, rightContentExitAnimation=$rightContentExitAnimation)"
    }
}
