/*
 * Converts a SpanStyle to a TextStyle by merging it onto defaults.
 */
package ui.text

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

fun SpanStyle.toTextStyle(): TextStyle = TextStyle().merge(this)
