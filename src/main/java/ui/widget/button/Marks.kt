/*
 * Draws a check or a cross icon at 20dp in the given colour. The content description is null, so
 * accessibility services treat both marks as decoration. The two marks differ only in their icon.
 */
package ui.widget.button

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PositiveMark(color: Color) {
    Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
}

@Composable
fun NegativeMark(color: Color) {
    Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
}
