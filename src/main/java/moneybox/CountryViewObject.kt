package moneybox

import androidx.compose.ui.graphics.vector.ImageVector
import com.belbemex.bank.npd.profile.api.PassportCountry
import ui.text.UiText

/**
 * One country row; passportCountry is the value passed on when the row is confirmed.
 */
data class CountryViewObject(
    val image: ImageVector,
    val name: UiText,
    val passportCountry: PassportCountry
)
