/*
 * Builds the screen where the user picks a region with its cities and one or more activities
 * before going on. The choices live in local Compose state: the bottom sheets write it and the
 * main content reads it. One pinnable multi-sheet state holds three indexed sheets (info,
 * activities, cities), and the rows and the arrow open them by index. The continue button emits
 * the region and activities through completeHandle, whose loading, success and error callbacks
 * feed back into the button's spinner. Nothing is sent until the button is pressed.
 */
@file:Suppress("DEPRECATION_ERROR")
package zennonor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.launch
import com.belbemex.bank.npd.common.widget.ActivitySelectionBottomSheetContent
import com.belbemex.bank.npd.common.widget.CityRegionSelectionBottomSheetContent
import app.npd.widget.rememberPinnableMultiBottomSheetState
import app.npd.widget.PinnableMultiBottomSheetLayout
import app.npd.widget.ArrowDropDownImage
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.widget.button.BelbemexPrimaryProgressButton
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText
import ui.text.TextStyleSize
import theme.DividerColor
import state.StateConsumer

/**
 * citiesList pairs each region with its cities, and activitiesList pairs each group with its
 * activities; both go to their sheets unchanged. completeHandle works both ways: it receives the
 * result and reports loading back. onBackClick is wired only to the navigation bar and leaves the
 * selection as it is.
 */
@Composable
fun RegionActivitiesContent(
    modifier: Modifier = Modifier,
    citiesList: List<Pair<ContractorRegion, List<ContractorCity>>>,
    activitiesList: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    onBackClick: () -> Unit,
    completeHandle: StateConsumer<RegionActivitiesResult, Unit, Unit>,
) {
    // This state is held with `remember`, not `rememberSaveable`. A recreated composition (for
    // example after a configuration change) starts again with no region, cities or activities.
    var selectedRegion by remember { mutableStateOf<ContractorRegion?>(null) }
    // The city sheet's callback replaces this as a whole list and never appends to it. While it is
    // empty, the region row shows its prompt.
    var selectedCities by remember { mutableStateOf<List<ContractorCity>>(emptyList()) }
    // The activities sheet replaces this as a whole list. It must be non-empty for the button to
    // be enabled, and it goes into the result unchanged.
    var selectedActivities by remember { mutableStateOf<List<ContractorActivity>>(emptyList()) }
    // Only the completeHandle callbacks below change this flag; the button shows it as its
    // progress state.
    var isLoading by remember { mutableStateOf(false) }

    // The constant key registers these callbacks once, when the content enters composition, and
    // not again on recomposition. Both success and error clear the loading flag, so the button
    // works again after a failed attempt.
    LaunchedEffect(true) {
        // onLoading turns the spinner on. When it fires is decided by the handle, not by this
        // screen.
        completeHandle.onLoading { isLoading = true }
        completeHandle.onSuccess { isLoading = false }
        completeHandle.onError { isLoading = false }
    }

    // One state object serves all three sheets. The rows, the arrow and the selection callbacks
    // all drive it, and it is also passed into both selection sheets.
    val pinnableSheetState = rememberPinnableMultiBottomSheetState()
    // Sheet moves are launched as coroutines from this scope because click handlers and selection
    // callbacks are not suspending. The scope is cancelled when this content leaves composition,
    // which stops any sheet move still running.
    val coroutineScope = rememberCoroutineScope()

    // The trailing lambda registers the sheet contents by index, plus a default content that is
    // the screen shown beneath the sheets.
    PinnableMultiBottomSheetLayout(
        modifier = modifier,
        sheetState = pinnableSheetState,
    ) {
        // Index 0 gets the shared info lambda, which only the arrow beside the region heading
        // opens.
        setContentAt(0, RegionActivityInfoSheet.content)
        setContentAt(1) {
            // The sheet gets the current selection and the sheet state, and hands back the whole
            // new list of chosen activities.
            ActivitySelectionBottomSheetContent(
                items = activitiesList,
                selectedItems = selectedActivities,
                hintText = UiText(R.string.choose_activities_hint),
                onActivitiesSelected = { activities ->
                    coroutineScope.launch { pinnableSheetState.collapse() }
                    selectedActivities = activities
                },
                bottomSheetState = pinnableSheetState,
            )
        }
        // The sheets are set by index. `showPagePinned(2)` opens this city/region sheet and
        // `showPagePinned(1)` opens the activities sheet, so changing an index changes which
        // sheet each row opens.
        setContentAt(2) {
            // On selection, collapsing the sheet is launched asynchronously, while the region and
            // cities are assigned at once. The rows below show the new choice without waiting for
            // the sheet animation.
            CityRegionSelectionBottomSheetContent(
                items = citiesList,
                selectedCities = selectedCities,
                hintText = UiText(R.string.choose_region),
                onCityRegionSelected = { region, cities ->
                    coroutineScope.launch { pinnableSheetState.collapse() }
                    selectedCities = cities
                    selectedRegion = region
                },
                bottomSheetState = pinnableSheetState,
            )
        }
        // The default content is the form itself: the navigation bar, the region block, the
        // activities block and the continue button.
        setDefaultContent {
            Column {
                BelbemexNavigationBar(
                    icon = ToolBarIcon.back(),
                    title = UiText(R.string.region_activity_title),
                    onBackClick = onBackClick
                )
                // The 15dp vertical padding also sets the gap between the button and the bottom
                // edge of the screen.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = 15.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                    ) {
                        // weight(1f) lets the heading take the free width, which pushes the arrow
                        // to the end of the row.
                        StyledText(
                            modifier = Modifier.weight(1f),
                            text = UiText(R.string.your_region),
                            style = TextStyleSize.TS500_S,
                        )
                        // Only the arrow is tappable here; tapping the heading text does not open
                        // the info sheet.
                        ArrowDropDownImage(
                            Modifier
                                .clickable {
                                    // This opens sheet 0 with the second argument false, unlike
                                    // the rows below, which call `showPagePinned`.
                                    coroutineScope.launch { pinnableSheetState.showPageExpanded(0, false) }
                                }
                        )
                    }
                    Spacer(Modifier.height(15.dp))
                    // `clickable` comes before `padding`, so the touch area and ripple span the
                    // full width, including the 20dp side insets. The divider inside the column is
                    // part of the tap target too.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                onClick = {
                                    coroutineScope.launch { pinnableSheetState.showPagePinned(2) }
                                }
                            )
                            .padding(horizontal = 20.dp)
                    ) {
                        // Vertical centring keeps the arrow level with the label, whether it shows
                        // the one-line prompt or a longer list of names.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            StyledText(
                                modifier = Modifier.weight(1f),
                                text = if (selectedCities.isEmpty()) {
                                    // The prompt depends only on the cities. A region picked with
                                    // an empty city list still shows this prompt, yet it counts as
                                    // chosen for the button. The same resource is the city sheet's
                                    // hint.
                                    UiText(R.string.choose_region)
                                } else {
                                    // comma-separated names of the selected cities
                                    var names = ""
                                    // This joins the names with ", ". For ["A", "B", "C"] it gives
                                    // "A, B, C". While the result is still blank, the next name
                                    // replaces it instead of being appended, so a blank leading
                                    // name adds no separator.
                                    for (city in selectedCities) {
                                        names = if (names.isBlank()) city.name else names + ", " + city.name
                                    }
                                    // The joined names are wrapped as plain text and shown as they
                                    // are, while the prompt branch is a string resource.
                                    fromText(names)
                                },
                                style = TextStyleSize.TS400_M,
                            )
                            // This arrow has no click of its own; it only marks the row as a
                            // dropdown.
                            ArrowDropDownImage(Modifier.padding(7.dp))
                        }
                        Spacer(Modifier.height(15.dp))
                        // The 10dp bottom padding sits inside the clickable column, so the gap
                        // under the divider opens the city sheet too.
                        Divider(
                            modifier = Modifier.padding(bottom = 10.dp),
                            color = DividerColor,
                            thickness = 1.dp,
                        )
                    }
                    Spacer(Modifier.height(30.dp))
                    // This is only a heading; unlike the region heading, it has no arrow and no
                    // click.
                    StyledText(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        text = UiText(R.string.your_activities),
                        style = TextStyleSize.TS700_XL
                    )
                    Spacer(Modifier.height(15.dp))
                    // This row opens the activities sheet. Its layout and modifier order mirror
                    // the city row above.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                onClick = {
                                    coroutineScope.launch { pinnableSheetState.showPagePinned(1) }
                                }
                            )
                            .padding(horizontal = 20.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The condition runs the other way round from the city row, checking
                            // isNotEmpty first, but the outcome is the same: names when there are
                            // any, otherwise the prompt.
                            StyledText(
                                modifier = Modifier.weight(1f),
                                text = if (selectedActivities.isNotEmpty()) {
                                    // comma-separated names of the selected activities
                                    var names = ""
                                    // This uses the same joining rule as the city list: ["X", "Y"]
                                    // gives "X, Y".
                                    for (activity in selectedActivities) {
                                        names = if (names.isBlank()) activity.name else names + ", " + activity.name
                                    }
                                    // Plain text again, so activity names are never looked up as
                                    // resources.
                                    fromText(names)
                                } else {
                                    // The prompt uses choose_activity, while the activities
                                    // sheet's hint is choose_activities_hint.
                                    UiText(R.string.choose_activity)
                                },
                                style = TextStyleSize.TS400_M,
                            )
                            ArrowDropDownImage(Modifier.padding(7.dp))
                        }
                        Spacer(Modifier.height(15.dp))
                        Divider(
                            modifier = Modifier.padding(bottom = 10.dp),
                            color = DividerColor,
                            thickness = 1.dp,
                        )
                    }
                    // The weighted spacer takes all the remaining height in the `fillMaxHeight`
                    // column. This pins the button to the bottom of the screen.
                    Spacer(Modifier.weight(1f))
                    // The button is enabled only when a region is chosen and at least one activity
                    // is selected. This is what keeps `selectedRegion!!` in onClick from throwing,
                    // so keep both checks if the enabled condition changes.
                    BelbemexPrimaryProgressButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        text = UiText(R.string.enter_inn_go_next),
                        onClick = {
                            completeHandle.emit(
                                RegionActivitiesResult(
                                    region = selectedRegion!!,
                                    activities = selectedActivities,
                                )
                            )
                        },
                        enabled = selectedRegion != null && selectedActivities.isNotEmpty(),
                        isLoading = isLoading,
                    )
                }
            }
        }
    }
}
