/*
 * Draws the back arrow vector in the drawable's own colours, with no tint. Its content description
 * makes screen readers announce it. It handles no taps itself.
 */
package icons

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.belbemex.bank.npd.R

/**
 * The back arrow of the selection sheets' headers; the caller's modifier sets size, placement and the click.
 */
@Composable
fun BackArrowIcon(modifier: Modifier = Modifier) {
    Image(
        imageVector = ImageVector.vectorResource(R.drawable.ic_back),
        contentDescription = "Назад",
        modifier = modifier
    )
}
