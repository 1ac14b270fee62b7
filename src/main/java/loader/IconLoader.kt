/*
 * Loads a drawable as a painter during composition and wraps it, so it can only be called from a
 * composable.
 */
package loader

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import graphics.IconResourceProvider

@Composable
fun IconResourceProvider.Companion.rememberIcon(@DrawableRes res: Int): IconResourceProvider =
    IconResourceProvider(painterResource(res))
