package theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.Dp

/**
 * Only medium and large are set; other sizes keep the Shapes defaults.
 */
val shapes: Shapes =
    Shapes(
        medium = RoundedCornerShape(
            CornerSize(Dp(10f)),
        ),
        large = RoundedCornerShape(
            CornerSize(Dp(15f)),
        ),
    )
