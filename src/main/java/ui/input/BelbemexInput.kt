/*
 * Maps a simpler set of arguments onto the fuller UiKitInput overload: it fixes the field to a
 * single line, passes mask as the visual transformation and picks a style from success.
 */
package ui.input

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import theme.ColorPalette
import ui.text.UiText

/**
 * The form of [UiKitInput] the bank-requisites fields call: [label] is the title above the
 * field, [hint] the text inside it while empty, [description] the line below, [mask] the
 * visual transformation, [trailingIcon] the content on the right, and [success] colours the
 * underline as a confirmed value.
 */
@Composable
fun UiKitInput(
    modifier: Modifier = Modifier,
    hint: UiText? = null,
    value: String,
    label: UiText? = null,
    description: UiText? = null,
    error: UiText? = null,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    mask: VisualTransformation,
    trailingIcon: @Composable () -> Unit = {},
    success: Boolean = false,
) {
    // The named arguments singleLine, visualTransformation, style and trailing exist only on the
    // other overload, so this call resolves to it and does not recurse. error is passed through as
    // given.
    UiKitInput(
        modifier = modifier,
        label = label,
        hint = hint,
        description = description,
        value = value,
        error = error,
        onValueChange = onValueChange,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        visualTransformation = mask,
        style = if (success) {
            // success colours the underline the same whether the field is focused or not. All
            // other style values stay at the InputDefaults values.
            InputDefaults.style(
                focusedUnderlineColor = ColorPalette.success,
                unfocusedUnderlineColor = ColorPalette.success,
            )
        } else {
            InputDefaults.style()
        },
        trailing = { trailingIcon() },
    )
}
