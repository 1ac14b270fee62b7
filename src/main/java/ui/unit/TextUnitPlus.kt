/*
 * Adds two Compose TextUnits by value, keeping the left operand's unit type.
 */
package ui.unit

import androidx.compose.ui.unit.TextUnit

operator fun TextUnit.plus(other: TextUnit): TextUnit = TextUnit(value + other.value, type)
