/*
 * Draws the calendar drawable as a 24 dp tinted icon with no content description.
 */
package ui.icon

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R

@Composable
fun CalendarIcon(modifier: Modifier = Modifier, tint: Color) {
    // size(24.dp) comes after the caller's modifier, so a size the caller sets takes precedence.
    Icon(painterResource(R.drawable.ic_calendar), contentDescription = null, modifier = modifier.size(24.dp), tint = tint)
}
