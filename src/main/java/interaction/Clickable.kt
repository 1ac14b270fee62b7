package interaction

import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable as foundationClickable

fun Modifier.clickable(onClick: () -> Unit): Modifier = foundationClickable(onClick = onClick)

fun Modifier.progressClickable(enabled: Boolean, onClick: () -> Unit): Modifier =
    foundationClickable(enabled = enabled, onClick = onClick)

fun Modifier.secondaryClickable(onClick: () -> Unit): Modifier = foundationClickable(onClick = onClick)
