/*
 * Renders an entry for a fixed-length numeric code. A zero-width BasicTextField takes the keyboard
 * input, and a Row draws one fixed-width glyph per position. The shown text is reduced to digits
 * and cut to `length`, and empty slots show `separator`. The hidden field requests focus on first
 * composition, whenever the outer box is focused, and on every click on the box. Edits go
 * unfiltered to `onValueChanged`, so the caller holds the value.
 */
package app.ui.pindots

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.fromText

@Composable
fun SmsInput(
    modifier: Modifier = Modifier,
    value: String,
    length: Int,
    separator: Char = '-',
    spacing: Dp = 10.dp,
    onValueChanged: (String) -> Unit,
) {
    // Keeps only digits, then takes the first `length`. For example, "12a345" with length 4
    // becomes "1234". The field and the Row both read this filtered text, not the raw `value`.
    val singleTextState = rememberUpdatedState(value.filter(Char::isDigit).take(length))
    val focusInteractionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }

    val isFocused by focusInteractionSource.collectIsFocusedAsState()

    // While the outer box holds focus, this passes focus on to the hidden field during
    // composition.
    if (isFocused) {
        focusRequester.requestFocus()
    }

    val focusManager = LocalFocusManager.current

    // The constant key makes this run once, when the composable first enters composition.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .focusable(interactionSource = focusInteractionSource)
            .clickable(
                interactionSource = focusInteractionSource,
                indication = null,
            ) {
                // Focus is cleared before it is requested, so the request starts from an unfocused
                // state even when the field already has focus.
                focusManager.clearFocus()
                focusRequester.requestFocus()
            },
        contentAlignment = Alignment.Center,
    ) {
        // Hidden zero-width field that receives the keyboard input
        BasicTextField(
            value = singleTextState.value,
            modifier = Modifier
                .width(0.dp)
                .focusRequester(focusRequester),
            onValueChange = onValueChanged,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
            ),
            singleLine = true,
        )

        // The caller's `modifier` is applied to this Row, not to the outer Box.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding fills every slot. For example, "12" with length 4 and '-' becomes "12--",
            // which draws four cells.
            singleTextState.value.padEnd(length, separator)
                .forEach { string ->
                    StyledText(
                        modifier = Modifier
                            .width(22.dp),
                        text = string.toString().fromText(),
                        style = TextStyleSize.TS500_3XL,
                        textAlign = TextAlign.Center,
                    )
                }
        }
    }
}
