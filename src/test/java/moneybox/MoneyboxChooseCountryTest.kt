/*
 * Composes MoneyboxChooseCountryContent on its own, with an onNextClicked callback that records
 * the country it receives. The test checks that the next button is disabled before a choice, and
 * that tapping Belarus and then next hands on PassportCountry.belarus. The rule at order 0 wraps
 * the compose rule, so it is in place before the compose rule starts its activity.
 */
package moneybox

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J16: the passport country tapped is the one handed on; nothing goes on before a choice. */
@RunWith(RobolectricTestRunner::class)
class MoneyboxChooseCountryTest {
    @get:Rule(order = 0) val register = testing.componentActivityRule
    @get:Rule(order = 1) val ui = createComposeRule()

    /**
     * Texts come from the app's resources, so the lookups follow whatever the strings say.
     */
    private fun s(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

    @Test
    fun chosenCountryIsHandedOn() {
        var chosen: PassportCountry? = null
        ui.setContent { MoneyboxChooseCountryContent(onBackClick = {}, onNextClicked = { chosen = it }) }
        ui.onNodeWithText(s(R.string.moneybox_country_go_next)).assertIsNotEnabled()
        ui.onNodeWithText(s(R.string.moneybox_belarus_dat)).performClick()
        ui.onNodeWithText(s(R.string.moneybox_country_go_next)).performClick()
        assertEquals(PassportCountry.belarus, chosen)
    }
}
