/*
 * Draws a text input built on BasicTextField, with an optional label, an in-field hint, leading
 * and trailing slots, a character counter, an animated underline and animated error or description
 * messages. The String overload keeps a local TextFieldValue so that selection survives
 * recomposition, then delegates to the TextFieldValue overload. Every edit passes through
 * transformation.filter before it reaches the caller. The transformation can also report an error
 * through a TextFieldConnection, which is shown unless the caller passes its own error. Focus and
 * error state drive the colors and the progress values that stretch the underline layers.
 */
package ui.input

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.zIndex
import ui.tag.ComponentType
import ui.tag.componentTag
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText
import ui.datemask.TextFieldConnection
import ui.datemask.TextFieldTransformation
import ui.util.isInRange

@Composable
fun UiKitInput(
    modifier: Modifier = Modifier,
    hint: UiText? = null,
    value: String,
    label: UiText? = null,
    description: UiText? = null,
    error: UiText? = null,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    singleLine: Boolean = false,
    counterLimit: Int? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    transformation: TextFieldTransformation = TextFieldTransformation.empty(),
    style: InputStyle = InputDefaults.style(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    leading: @Composable RowScope.() -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
    isLeadingVisible: Boolean = true,
    isTrailingVisible: Boolean = true,
) {
    // Keeps selection and composition between recompositions while the text comes from outside
    var textFieldValueState by remember { mutableStateOf(TextFieldValue(text = value)) }
    // The text always comes from the caller's value, while selection and composition come from the
    // last local edit. If the caller rewrites or rejects an edit, the field shows the caller's
    // string on the next recomposition.
    val textFieldValue = textFieldValueState.copy(text = value)

    // If visualTransformation is itself a TextFieldTransformation, it is passed as the edit filter
    // and connection target, and the transformation argument is ignored.
    UiKitInput(
        modifier = modifier,
        hint = hint,
        value = textFieldValue,
        label = label,
        description = description,
        error = error,
        onValueChange = { newValue ->
            textFieldValueState = newValue
            if (value != newValue.text) {
                // Only text changes are forwarded. Cursor or selection moves update local state
                // but never call onValueChange.
                onValueChange(newValue.text)
            }
        },
        keyboardOptions = keyboardOptions,
        maxLines = maxLines,
        singleLine = singleLine,
        counterLimit = counterLimit,
        enabled = enabled,
        visualTransformation = visualTransformation,
        transformation = visualTransformation as? TextFieldTransformation ?: transformation,
        style = style,
        interactionSource = interactionSource,
        leading = leading,
        trailing = trailing,
        isLeadingVisible = isLeadingVisible,
        isTrailingVisible = isTrailingVisible,
    )
}

/**
 * In this overload the caller owns the whole TextFieldValue, so every cursor or selection move
 * also reaches onValueChange once transformation.filter has processed it.
 */
@Composable
fun UiKitInput(
    modifier: Modifier = Modifier,
    hint: UiText? = null,
    value: TextFieldValue,
    label: UiText? = null,
    description: UiText? = null,
    error: UiText? = null,
    onValueChange: (TextFieldValue) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    singleLine: Boolean = false,
    counterLimit: Int? = null,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    transformation: TextFieldTransformation = TextFieldTransformation.empty(),
    style: InputStyle = InputDefaults.style(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    leading: @Composable RowScope.() -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
    isLeadingVisible: Boolean = true,
    isTrailingVisible: Boolean = true,
) {
    // Focus is read from the shared interaction source. A caller that passes its own source can
    // observe the same focus state.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Keyed on the transformation instance, so a new connection is created and attached only when
    // a different transformation is passed. Its errorState is read on the next line.
    val connection = remember(transformation) {
        TextFieldConnection().also { transformation.textFieldConnection = it }
    }
    // An explicitly passed error takes precedence over the one reported by the transformation
    val errorText = error ?: connection.errorState.value

    // Animates from 0 to 1 over 300 ms on focus, and back on blur. It is the horizontal scale of
    // the focus line, so at 150 ms the line covers half the width, centered.
    val focusProgress by animateFloatAsState(
        targetValue = if (isFocused) 1f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
    )
    // Works the same way as focusProgress, but follows whether errorText is non-null. It drives
    // the error line.
    val errorProgress by animateFloatAsState(
        targetValue = if (errorText == null) 0f else 1f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
    )

    // The field never gets narrower than InputDefaults.minWidth, even when the parent offers less.
    Column(
        modifier = modifier
            .sizeIn(minWidth = InputDefaults.minWidth)
            .componentTag(ComponentType.Input),
    ) {
        // The label parameter is drawn above the field. The hint parameter is drawn inside
        // it while it is empty.
        if (label != null) {
            // The label color depends on both focus and error, so it changes together with the
            // underline.
            StyledText(
                modifier = Modifier.fillMaxWidth(),
                text = label,
                color = style.titleColor(isFocused, errorText != null).value,
                style = style.titleTextStyle,
                textAlign = style.titleAlign,
            )
        }
        // The leading slot, the field column and the trailing slot share one row, each centered
        // vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Hiding the leading slot runs the style's exit animation instead of removing it at
            // once.
            AnimatedVisibility(
                visible = isLeadingVisible,
                enter = style.leftContentEnterAnimation,
                exit = style.leftContentExitAnimation,
            ) {
                // The slot is invoked with the enclosing RowScope so its content can use row
                // modifiers such as weight or align.
                leading(this@Row)
            }
            // weight(1f) gives the field column all the width left after the leading and trailing
            // slots.
            Column(modifier = Modifier.weight(1f)) {
                Spacer(modifier = Modifier.height(InputDefaults.topSpacing))
                Box(modifier = Modifier.fillMaxWidth()) {
                    // onValueChange hands the previous value and the proposed value to
                    // transformation.filter, and the caller receives only the filtered result. The
                    // cursor brush switches to the error indicator color whenever an error is
                    // shown.
                    BasicTextField(
                        value = value,
                        onValueChange = { onValueChange(transformation.filter(value, it)) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = enabled,
                        textStyle = style.textStyle.textStyle.copy(
                            color = style.textColor(isFocused, errorText != null, enabled).value,
                            textAlign = style.textAlign,
                        ),
                        keyboardOptions = keyboardOptions,
                        singleLine = singleLine,
                        maxLines = maxLines,
                        visualTransformation = visualTransformation,
                        interactionSource = interactionSource,
                        cursorBrush = SolidColor(style.indicatorColor(errorText != null).value),
                    )
                    // Shown only while nothing, not even the visual transformation, draws any text
                    if (value.text.isEmpty() && hint != null &&
                        visualTransformation.filter(value.annotatedString).text.text.isBlank()
                    ) {
                        // The hint sits in the same Box as the text field and uses the same text
                        // style and alignment, so it overlays the spot where typed text would
                        // appear.
                        StyledText(
                            modifier = Modifier.fillMaxWidth(),
                            text = hint,
                            color = style.hintColor(isFocused, errorText != null).value,
                            style = style.textStyle,
                            textAlign = style.textAlign,
                        )
                    }
                }
                // The counter shows the raw text length, not the visually transformed text. For
                // example, "abc" with a limit of 10 renders "3 / 10". Nothing in this function
                // trims the text to the limit.
                if (counterLimit != null && counterLimit.isInRange(0, Int.MAX_VALUE)) {
                    Spacer(modifier = Modifier.height(InputDefaults.counterSpacing))
                    StyledText(
                        modifier = Modifier.align(Alignment.End),
                        text = "${value.text.length} / $counterLimit".fromText(),
                        color = style.textColor(isFocused, errorText != null, enabled).value,
                        style = TextStyleSize.TS500_S,
                    )
                }
                Spacer(modifier = Modifier.height(InputDefaults.bottomSpacing))
            }
            AnimatedVisibility(
                visible = isTrailingVisible,
                enter = style.rightContentEnterAnimation,
                exit = style.rightContentExitAnimation,
            ) {
                trailing(this@Row)
            }
        }
        // Focus and error lines grow horizontally over the base line
        Box(modifier = Modifier.fillMaxWidth()) {
            // The base line is always full width. The focus and error layers are drawn over it.
            UiKitTextFieldLine(modifier = Modifier.fillMaxWidth(), color = style.unfocusedUnderlineColor)
            // zIndex 5 places the focus line above the base line.
            UiKitTextFieldLine(
                modifier = Modifier
                    .fillMaxWidth()
                    .scale(focusProgress, 1f)
                    .zIndex(5f),
                color = style.focusedUnderlineColor,
            )
            // zIndex 10 places the error line above the focus line, so an error covers the focus
            // color while both are shown.
            UiKitTextFieldLine(
                modifier = Modifier
                    .fillMaxWidth()
                    .scale(errorProgress, 1f)
                    .zIndex(10f),
                color = style.errorUnderlineColor,
            )
        }

        // The last shown messages stay visible while their exit animation runs
        var lastError by remember { mutableStateOf(errorText) }
        // SideEffect runs after each successful composition and records only non-null errors, so
        // lastError keeps the most recent message once errorText becomes null.
        SideEffect {
            if (errorText != null) {
                lastError = errorText
            }
        }
        // While the exit animation runs, errorText is already null, so the text falls back to
        // lastError. The empty string is used only if no error was ever shown.
        AnimatedVisibility(
            visible = errorText != null,
            enter = style.errorEnterAnimation,
            exit = style.errorExitAnimation,
        ) {
            Column {
                Spacer(modifier = Modifier.height(InputDefaults.messageSpacing))
                StyledText(
                    text = errorText ?: lastError ?: "".fromText(),
                    color = style.errorColor(isFocused).value,
                    style = style.errorTextStyle,
                    textAlign = style.errorAlign,
                )
            }
        }

        // Starts from the first description passed in, which may be null. It is then updated only
        // with non-null values.
        var lastDescription by remember { mutableStateOf(description) }
        // Same as for errors: keeps the description text available during its exit animation.
        SideEffect {
            if (description != null) {
                lastDescription = description
            }
        }
        // The description is hidden whenever an error is shown, so the two messages never appear
        // together.
        AnimatedVisibility(
            visible = description != null && errorText == null,
            enter = style.descriptionEnterAnimation,
            exit = style.descriptionExitAnimation,
        ) {
            Column {
                Spacer(modifier = Modifier.height(InputDefaults.messageSpacing))
                // The same fallback as for the error text: the current description, then the last
                // non-null one, then an empty string.
                StyledText(
                    text = description ?: lastDescription ?: "".fromText(),
                    color = style.descriptionColor(isFocused).value,
                    style = style.descriptionTextStyle,
                    textAlign = style.descriptionAlign,
                )
            }
        }
    }
}

/**
 * Draws one underline layer as a colored box of height InputDefaults.lineHeight. Its width and any
 * scaling come entirely from the caller's modifier.
 */
@Composable
fun UiKitTextFieldLine(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // The empty content lambda means the box has no children, so only the background is drawn.
    Box(
        modifier = modifier
            .background(color)
            .height(InputDefaults.lineHeight),
    ) {}
}
