package ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Always yields a TextPlain value; the string is never looked up as a resource.
 */
fun String.fromText(): UiText = UiText(this)

@JvmName("fromTextOf")
fun fromText(text: String): UiText = UiText(text)

fun String.toUiText(): UiText = fromText()

fun Int.toUiText(): UiText = UiText(this)

fun String.asUiText(): UiText = fromText()

fun uiTextOf(text: String): UiText = UiText(text)

fun uiText(text: String): UiText = UiText(text)

fun plainText(text: String): UiText = UiText(text)

@Composable
fun UiText.resolveResource(): String = when (type) {
    UiText.Type.TextPlain -> text
    UiText.Type.StringResource -> stringResource(resId, *formatArgs)
}
