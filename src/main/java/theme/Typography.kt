package theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.belbemex.bank.npd.R

val mainFontFamily: FontFamily = FontFamily(
    Font(
        R.font.main_regular,
        FontWeight.Normal
    ),
    Font(
        R.font.main_medium,
        FontWeight.Medium
    ),
    Font(
        R.font.main_bold,
        FontWeight.Bold
    ),
)


/**
 * Built like mainFontFamily, but holds a single font.
 */
private val accentFontFamily: FontFamily = FontFamily(
    Font(
        R.font.accent_regular,
        FontWeight.Normal
    )
)

/**
 * AppTheme passes this default-constructed instance, not mainFontFamily.
 */
val defaultTextStyles = Typography()
