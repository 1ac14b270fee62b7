package moneybox

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.profile.api.PassportCountry
import androidx.navigation.NavController

/**
 * Applies contentPadding to the content. Back goes to navController.popBackStack(), and the confirmed country
 * goes to onChoose.
 */
@Composable
fun MoneyboxChooseCountryScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onChoose: (PassportCountry) -> Unit
) {
    MoneyboxChooseCountryContent(
        modifier = Modifier.padding(contentPadding),
        onBackClick = { navController.popBackStack() },
        onNextClicked = onChoose
    )
}
