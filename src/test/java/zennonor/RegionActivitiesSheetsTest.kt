/*
 * Renders the region-and-activity screen with small fixed dictionaries and drives it by tapping
 * visible text. It picks a city in the region sheet and an activity in the activity sheet, then
 * presses the next button. The completion handler stores what it receives, and the test compares
 * that with the region owning the chosen city and the chosen activity.
 */
package zennonor

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.StateConsumer

/** J15 on screen: the region and activity sheets choose what the screen hands on. */
@RunWith(RobolectricTestRunner::class)
class RegionActivitiesSheetsTest {
    @get:Rule(order = 0) val register = testing.componentActivityRule
    @get:Rule(order = 1) val ui = createComposeRule()

    private fun s(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)
    /**
     * Waits up to five seconds for the text and taps its first match, since Москва names both a
     * region and a city. It then waits for idle so the next tap sees the updated sheet.
     */
    private fun tap(text: String) {
        ui.waitUntil(5_000) { ui.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodesWithText(text).onFirst().performClick()
        ui.waitForIdle()
    }

    private val moscow = ContractorRegion(1, null, "Москва")
    private val tatarstan = ContractorRegion(2, null, "Татарстан")
    private val zelenograd = ContractorCity(2, "Зеленоград", 1)
    private val cities = listOf(
        moscow to listOf(ContractorCity(1, "Москва", 1), zelenograd),
        tatarstan to listOf(ContractorCity(3, "Казань", 2)),
    )
    private val design = ContractorActivity(2, "Дизайн", 1)
    private val activities = listOf(
        ContractorActivityGroup(1, "Интернет") to listOf(ContractorActivity(1, "Разработка", 1), design),
    )

    @Test
    fun chosenCityAndActivityAreHandedOn() {
        var result: RegionActivitiesResult? = null
        ui.setContent {
            RegionActivitiesContent(
                citiesList = cities,
                activitiesList = activities,
                onBackClick = {},
                completeHandle = StateConsumer { result = it },
            )
        }
        tap(s(R.string.choose_region))
        // The region is tapped before its city, and Зеленоград is listed only under Москва.
        tap("Москва")
        tap("Зеленоград")
        tap(s(R.string.apply))
        tap(s(R.string.choose_activity))
        tap("Интернет")
        tap("Дизайн")
        tap(s(R.string.apply))
        tap(s(R.string.enter_inn_go_next))
        // The expected result is the region moscow, not the city, and only Дизайн, not its group
        // Интернет or its sibling Разработка.
        assertEquals(RegionActivitiesResult(moscow, listOf(design)), result)
    }
}
