/*
 * Creates screen state that starts Idle, is remembered across recompositions, and is updated by
 * assigning new AsyncResult values.
 */
package app.npd

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberMutableScreenState(): MutableState<AsyncResult> {
    return remember { mutableStateOf<AsyncResult>(AsyncResult.Idle) }
}
