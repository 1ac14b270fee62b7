/*
 * Renders the date input and the date picker alone in the app theme and checks them by their text
 * on screen. It checks how typed digits are masked and bounded, and which date the picker shows
 * first and hands back.
 */
package ui.input

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.npd.CalendarResources.monthNames
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import theme.AppTheme
import ui.datemask.DateInputMaskErrors
import ui.datepicker.DatePicker
import ui.text.UiText
import java.util.Date
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateInputMaskTest {
    /**
     * Order 0 makes the registration run before the compose rule starts ComponentActivity.
     */
    @get:Rule(order = 0) val register = testing.componentActivityRule
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test
    fun maskFormatsDigitsAndReportsBoundError() {
        rule.setContent {
            AppTheme {
                BelbemexDateInput(
                    date = null,
                    maxDate = GregorianCalendar(2030, 0, 1).time,
                    errors = DateInputMaskErrors(maxBoundParametrizedText = { UiText("Слишком поздно") }),
                    onDateChanged = {}
                )
            }
        }
        // The empty substring finds the field before it has any text. The eight digits are typed
        // with no separators.
        rule.onNodeWithText("", substring = true).performTextInput("01012099")
        // The mask inserts dots as day.month.year, so 01012099 shows as 01.01.2099.
        rule.onNodeWithText("01.01.2099").assertExists()
        // 2099 is after maxDate, 1 January 2030 (month 0 is January), so the bound error text
        // appears.
        rule.onNodeWithText("Слишком поздно").assertExists()
    }

    @Test
    fun pickerStartsAtTheGivenDate() {
        val given = GregorianCalendar(2020, 0, 15).time
        var picked: Date? = null
        rule.setContent {
            AppTheme {
                DatePicker(UiText("Дата"), UiText("ОК"), UiText("Отмена"), monthNames, selectedDate = given,
                    onDateSelected = { picked = it }, onDismissRequest = {})
            }
        }
        rule.onNodeWithText("15 января 2020").assertExists()
        // The calendar fills the small test screen, so the buttons are reached by their action.
        rule.onNodeWithText("ОК").performSemanticsAction(SemanticsActions.OnClick)
        // Pressing OK without touching the calendar returns the starting date itself.
        assertEquals(given, picked)
    }
}
