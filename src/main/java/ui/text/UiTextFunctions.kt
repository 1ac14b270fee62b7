/*
 * Converts strings and ints to UiText, and turns a UiText back into a string during composition.
 */
package ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Always yields a TextPlain value; the string is never looked up as a resource.
 */
fun String.fromText(): UiText = UiText(this)

@JvmName("fromTextOf")
fun fromText(text: String): UiText = UiText(text)

fun Int.toUiText(): UiText = UiText(this)

@Composable
fun UiText.resolveResource(): String = when (type) {
    UiText.Type.TextPlain -> text
    // Looks the id up with its format arguments spread in.
    UiText.Type.StringResource -> stringResource(resId, *formatArgs)
}
