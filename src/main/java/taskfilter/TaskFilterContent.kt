/*
 * Composes a task-filter screen: a pinnable multi-page bottom sheet whose default content is the
 * filter form and whose four pages hold the price, date, activities and cities pickers. Two
 * standalone sheet contents let the user pick a custom date range or price range.
 * TaskFilterContent turns the incoming ActiveFilters into sets of chip keys and seeds one
 * remembered FilterState from them. It hands that state, one coroutine scope and one sheet state
 * to every page and to the form, so they all edit the same objects. The two range sheets keep
 * their own local state and report a result only through onApplyClicked, after their sheet has
 * collapsed in a coroutine.
 */
package taskfilter

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.npd.CalendarResources
import app.npd.widget.PinnableBottomSheetState
import app.npd.widget.PinnableMultiBottomSheetLayout
import app.npd.widget.SheetValue
import app.npd.widget.TextTransformer
import app.npd.widget.rememberPinnableMultiBottomSheetState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date
import ui.datemask.DateFormatStyle
import ui.input.DialogState
import ui.input.BelbemexDateInput
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText
import ui.widget.button.BelbemexPrimaryButton
import theme.getTextFieldBorderColor
import theme.textFieldBrandColors

/**
 * Lets the user pick a start date and an end date in a bottom sheet and keeps both in local state
 * until Apply. The start input is capped at the present and the end input is floored at the start.
 * Apply is offered only while the start is not after the end, and the dates reach onApplyClicked
 * only after state has collapsed.
 */
@Composable
fun SelectDateBottomSheetContent(
    onApplyClicked: (Date, Date) -> Unit,
    scope: CoroutineScope,
    state: PinnableBottomSheetState
) {
    // Both dates start at the current moment, including the time of day, so from == to and Apply
    // starts enabled.
    val fromDate: MutableState<Date> = remember { mutableStateOf(Date()) }
    val toDate: MutableState<Date> = remember { mutableStateOf(Date()) }

    Column {
        StyledText(
            modifier = Modifier.padding(20.dp, 15.dp),
            text = fromText("Время выполнения"),
            style = TextStyleSize.TS700_L
        )
        Divider(
            color = getTextFieldBorderColor(),
            thickness = 1.dp
        )
        Spacer(Modifier.height(30.dp))
        Row(Modifier.padding(horizontal = 20.dp)) {
            Row(
                Modifier.fillMaxWidth(0.5f)
            ) {
                StyledText(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = fromText("c"),
                    style = TextStyleSize.TS400_M
                )
                Spacer(Modifier.width(20.dp))

                // Date() is evaluated again on each recomposition, so the upper limit moves with
                // the clock.
                BelbemexDateInput(
                    modifier = Modifier.fillMaxWidth(),
                    date = fromDate.value,
                    maxDate = Date(),
                    dialogState = DialogState.ShowDialog(
                        params = CalendarResources.calendarHints
                    ),
                    dateFormat = DateFormatStyle.SimpleDateShortYear,
                    onDateChanged = {
                        fromDate.value = it
                    }
                )
            }

            // The start row takes half of the outer row's width through fillMaxWidth(0.5f). This
            // row's fillMaxWidth then takes what is left, so the two fields split the width
            // evenly.
            Row(
                Modifier.fillMaxWidth()
            ) {
                StyledText(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = fromText("по"),
                    style = TextStyleSize.TS400_M
                )
                Spacer(Modifier.width(20.dp))

                // minDate follows fromDate, so the picker offers no end date before the start. No
                // format is passed, so this field uses the input's default format, unlike the
                // start field.
                BelbemexDateInput(
                    modifier = Modifier.fillMaxWidth(),
                    date = toDate.value,
                    minDate = fromDate.value,
                    dialogState = DialogState.ShowDialog(
                        params = CalendarResources.calendarHints
                    ),
                    onDateChanged = {
                        toDate.value = it
                    }
                )
            }
        }
        Spacer(Modifier.height(45.dp))
        // Dates compare by their millisecond value, so the time of day counts: an end on the same
        // day as the start but earlier in the day disables Apply.
        BelbemexPrimaryButton(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth(),
            text = UiText(R.string.apply),
            onClick = {
                scope.launch {
                    state.collapse()
                    // collapse() finishes before the callback runs because both run in order
                    // inside one coroutine in scope. If the caller reads sheet state, it sees the
                    // sheet already collapsed.
                    onApplyClicked(fromDate.value, toDate.value)
                }
            },
            enabled = fromDate.value <= toDate.value
        )
        Spacer(Modifier.height(10.dp))
    }
}

/**
 * Same layout as the date sheet, here for a price range. The bounds are typed as text and parsed
 * again on each recomposition, and onApplyClicked receives the two Int values only when both
 * parse.
 */
@Composable
fun SelectPriceBottomSheetContent(
    onApplyClicked: (Int, Int) -> Unit,
    scope: CoroutineScope,
    state: PinnableBottomSheetState
) {
    // The defaults are kept as text because the fields edit strings. remember has no keys, so
    // edits survive recomposition but reset when the sheet leaves composition.
    val from: MutableState<String> = remember { mutableStateOf("0") }
    // Both defaults parse and 0 <= 100, so Apply starts enabled.
    val to: MutableState<String> = remember { mutableStateOf("100") }

    Column(modifier = Modifier.fillMaxWidth()) {
        StyledText(
            modifier = Modifier.padding(20.dp, 15.dp),
            text = fromText("Стоимость"),
            style = TextStyleSize.TS700_L
        )
        Divider(
            color = getTextFieldBorderColor(),
            thickness = 1.dp
        )
        Spacer(Modifier.height(30.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        ) {
            Row(Modifier.fillMaxWidth(0.5f)) {
                StyledText(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = fromText("c"),
                    style = TextStyleSize.TS400_M
                )
                Spacer(Modifier.width(20.dp))
                // KeyboardType.Number only asks the keyboard for digits and does not filter what
                // is stored, so text such as "1a" can still reach from and then fails to parse.
                // The visual transformation changes only what is displayed, and from keeps the raw
                // text that toIntOrNull reads.
                TextField(
                    value = from.value,
                    onValueChange = { from.value = it },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    visualTransformation = TextTransformer(),
                    colors = textFieldBrandColors()
                )
            }
            Row(Modifier.fillMaxWidth()) {
                StyledText(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = fromText("по"),
                    style = TextStyleSize.TS400_M
                )
                Spacer(Modifier.width(20.dp))
                // Every edit here re-runs the parsing below, so Apply turns on and off as the user
                // types. For example, clearing "100" to "" disables Apply until a number is
                // entered.
                TextField(
                    value = to.value,
                    onValueChange = { to.value = it },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    visualTransformation = TextTransformer(),
                    colors = textFieldBrandColors()
                )
            }
        }
        Spacer(Modifier.height(45.dp))
        // toIntOrNull gives null for empty text, non-digit text, or numbers outside Int range. For
        // example, "" or "3000000000" both disable the button instead of throwing.
        val fromValue = from.value.toIntOrNull()
        val toValue = to.value.toIntOrNull()
        // The bounds may be equal. For example, 50..50 is a valid range.
        val isValidRange = fromValue != null && toValue != null && fromValue <= toValue

        BelbemexPrimaryButton(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth(),
            text = UiText(R.string.apply),
            onClick = {
                scope.launch {
                    state.collapse()
                    // Tapping the button collapses the sheet even if a value is null, but the
                    // callback fires only when both numbers parsed. The enabled flag normally
                    // blocks the null case, and this check repeats it because the captured values
                    // are nullable.
                    if (fromValue != null && toValue != null) {
                        onApplyClicked(fromValue, toValue)
                    }
                }
            },
            enabled = isValidRange
        )
        Spacer(Modifier.height(10.dp))
    }
}

/**
 * Hosts the filter form as the default content of a pinnable multi-page bottom sheet, with the
 * price, date, activities and cities pages around it. The form and every page share the one
 * FilterState seeded from currentFilters, one coroutine scope and one sheet state. The form is
 * handed onApplyFiltersClicked along with currentFilters and onBackButtonClick, and this function
 * calls neither callback itself.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TaskFilterContent(
    currentFilters: ActiveFilters,
    activities: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    cities: List<Pair<ContractorRegion, List<ContractorCity>>>,
    onBackButtonClick: () -> Unit,
    onApplyFiltersClicked: (ActiveFilters) -> Unit,
) {
    // Chip keys of the active preset filters are their indices
    val activePriceChips = currentFilters.priceFilters
        .withIndex()
        .filter { it.value.isActive }
        .map { it.index.toString() }
        .toSet()
    // Read into a local val so the null check below can smart-cast it for isActive.
    val userPriceFilter = currentFilters.userPriceFilter
    // The user chip key sits beside the index keys. For example, presets 0 and 2 active plus an
    // active user filter give {"0", "2", "user_price_chip"}.
    val selectedPriceFilters = if (userPriceFilter != null && userPriceFilter.isActive) {
        activePriceChips + "user_price_chip"
    } else {
        activePriceChips
    }
    val activeDateChips = currentFilters.dateFilters
        .withIndex()
        .filter { it.value.isActive }
        .map { it.index.toString() }
        .toSet()
    val userDateFilter = currentFilters.userDateFilter
    // Same key scheme as the price chips, with "user_date_chip" for the user date filter.
    val selectedDateFilters = if (userDateFilter != null && userDateFilter.isActive) {
        activeDateChips + "user_date_chip"
    } else {
        activeDateChips
    }
    // remember has no keys, so FilterState is built once from the first currentFilters. Later
    // changes to currentFilters or the chip sets are ignored while this stays composed.
    val filterState = remember {
        // All four pages and the form receive this same instance, so a choice made on one page is
        // what the other pages and the form see.
        FilterState(
            userPriceFilter = currentFilters.userPriceFilter,
            userDateFilter = currentFilters.userDateFilter,
            initialPriceSelectedIds = selectedPriceFilters,
            initialDateSelectedIds = selectedDateFilters,
            initialActivities = currentFilters.activities,
            initialRegion = currentFilters.region,
            initialCities = currentFilters.cities
        )
    }
    // This scope is cancelled when TaskFilterContent leaves composition, which also cancels any
    // coroutines the pages or the form launched on it that are still running.
    val scope = rememberCoroutineScope()
    // Shared with every page, so a page that pins or collapses the sheet moves the same sheet the
    // form sits in.
    val state = rememberPinnableMultiBottomSheetState(SheetValue.Collapsed)
    // Remembered here rather than inside the form, so the form's scroll position lasts as long as
    // this composable stays composed.
    val scrollState = rememberScrollState()

    // This runs on every recomposition and overwrites regionCities with the selected region's
    // cities. If no region in cities matches by id, it gets an empty list. With no region
    // selected, regionCities is left as is.
    filterState.region?.let { region ->
        val regionCities = cities.find { it.first.id == region.id }?.second ?: emptyList()
        filterState.regionCities = regionCities
    }

    // Each page factory builds a content object that is then called with the page's receiver
    // through (this). The default form's object is called with no arguments.
    PinnableMultiBottomSheetLayout(
        sheetState = state
    ) {

        setFirstPageContent {
            PriceSheetContent(filterState, scope, state)(this)
        }

        setSecondPageContent {
            DateSheetContent(filterState, scope, state)(this)
        }


        setThirdPageContent {
            ActivitiesSheetContent(activities, filterState, state, scope)(this)
        }

        // The cities page sits at index 3, the same index that ShowCitiesPageAction pins.
        setContentAt(3) {
            CitiesSheetContent(cities, filterState, state, scope)(this)
        }


        setDefaultContent {
            FilterFormContent(
                onBackButtonClick, scrollState, filterState, scope, state,
                currentFilters, onApplyFiltersClicked
            )()
        }
    }
}
