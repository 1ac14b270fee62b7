/*
 * Draws two-level pickers: a searchable list of groups (activity groups or regions) that opens
 * into the items of one group. Taps there add or remove items in the caller's mutable list. A
 * remembered state holds the open group, or null for the group list, and decides the level;
 * AnimatedContent animates the switch. Group search uses a fuzzy index built from the group keys,
 * and city search uses one built from a region's cities. SelectionRow draws every row.
 */
package com.belbemex.bank.npd.common.widget

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.npd.createFuzzyIndex
import app.npd.widget.AnimatedCityRegionList
import app.npd.widget.CheckImage
import app.npd.widget.GroupActivitiesHeader
import app.npd.widget.CitiesLoader
import app.npd.widget.PinnableBottomSheetState
import app.npd.widget.QueryChangedHandler
import app.npd.widget.RegionCitiesHeader
import app.npd.widget.SearchLayout
import app.npd.widget.SearchLayoutContent
import app.npd.widget.CitySearchQueryChanged
import app.npd.widget.SelectGroupAction
import app.npd.widget.SelectRegionCities
import app.npd.widget.ToggleCitySelection
import app.npd.widget.FlagSetter
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText

/**
 * Activity groups with a search over their names; a group opens its activities, each tapped in or out of selected.
 */
@Composable
internal fun twoDimensionalActivitiesList(
    items: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    selected: MutableList<ContractorActivity>,
    hintText: UiText,
    bottomSheetState: PinnableBottomSheetState,
    bottomPadding: Dp,
) {
    // Coroutines for the search handlers; they are cancelled when this list leaves the
    // composition.
    val scope = rememberCoroutineScope()
    val queryState = remember { mutableStateOf("") }
    val expandedState = remember { mutableStateOf(false) }
    // Keyed on items, so a new list resets the shown groups to all of them and drops the old
    // filter result.
    val groupsState = remember(items) { mutableStateOf(items) }
    // Null shows the groups and a pair shows that group's activities. It is not keyed on items, so
    // an open group stays open when items change.
    val selectedGroupState = remember { mutableStateOf<Pair<ContractorActivityGroup, List<ContractorActivity>>?>(null) }
    // Built from the groups alone, so the search matches groups and never single activities; it is
    // rebuilt only when items changes.
    val index = remember(items) { createFuzzyIndex(items.map { it.first }) }

    // AnimatedContent hands the lambda the state it is drawing, which during a transition may be
    // the old one, so the content branches on group, not on the state.
    AnimatedContent(targetState = selectedGroupState.value, label = "activities") { group ->
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            if (group == null) {
                SearchLayout(
                    Modifier.fillMaxWidth(),
                    { SearchLayoutContent(bottomSheetState, scope, hintText).invoke(this) },
                    queryState.value,
                    expandedState.value,
                    QueryChangedHandler(queryState, scope, index, items, groupsState),
                    FlagSetter(expandedState)::onChanged,
                )
                for (item in groupsState.value) {
                    // Marker example: with 2 of a group's 5 activities selected the row shows 2/5;
                    // with none selected the count becomes null and no marker shows.
                    SelectionRow(
                        text = item.first.name,
                        marker = item.second.count { it in selected }.takeIf { it != 0 }?.let { "$it/${item.second.size}" },
                        onClick = SelectGroupAction(items, item, selectedGroupState),
                    )
                }
            } else {
                Box(modifier = Modifier.fillMaxWidth()) { GroupActivitiesHeader(selectedGroupState, group).invoke(this) }
                for (activity in group.second) {
                    SelectionRow(text = activity.name, checked = activity in selected) {
                        // remove returns false only when the activity was absent, and only then is
                        // it added, so each tap flips membership.
                        if (!selected.remove(activity)) selected.add(activity)
                    }
                }
            }
            Spacer(Modifier.height(bottomPadding))
        }
    }
}

/**
 * Regions with a search over their names; a region opens its cities, selected one by one or all at once.
 */
@Composable
internal fun twoDimensionalCityRegionList(
    items: List<Pair<ContractorRegion, List<ContractorCity>>>,
    selected: MutableList<ContractorCity>,
    hintText: UiText,
    bottomSheetState: PinnableBottomSheetState,
    bottomPadding: Dp,
) {
    val scope = rememberCoroutineScope()
    val queryState = remember { mutableStateOf("") }
    val expandedState = remember { mutableStateOf(false) }
    val groupsState = remember(items) { mutableStateOf(items) }
    val selectedGroupState = remember { mutableStateOf<Pair<ContractorRegion, List<ContractorCity>>?>(null) }
    val index = remember(items) { createFuzzyIndex(items.map { it.first }) }
    // Created outside AnimatedContent, so the region list keeps its scroll position after a region
    // is opened and closed.
    val scrollState = rememberScrollState()

    AnimatedContent(targetState = selectedGroupState.value, label = "regions") { region ->
        if (region == null) {
            AnimatedCityRegionList(
                Modifier.fillMaxSize(), scrollState, expandedState, bottomPadding.value, queryState, bottomSheetState,
                scope, hintText, items.size, index, items, groupsState, selectedGroupState, selected,
            ).renderContent(this)
        } else {
            // All three are keyed on region, so opening another region starts with an empty query,
            // no cities and an index over that region's own cities.
            val cityQueryState = remember(region) { mutableStateOf("") }
            val citiesState = remember(region) { mutableStateOf<List<ContractorCity>>(emptyList()) }
            val cityIndex = remember(region) { createFuzzyIndex(region.second) }
            // Runs once per opened region with the query at that moment, which is empty then, so
            // the city list stays empty until the loader fills citiesState.
            LaunchedEffect(region) { CitiesLoader(cityIndex, cityQueryState.value, citiesState).loadCities() }
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // expandedState is shared with the region level, so the search field's expanded
                // flag carries over when a region opens.
                SearchLayout(
                    Modifier.fillMaxWidth(),
                    { RegionCitiesHeader(selectedGroupState, region).render(this) },
                    cityQueryState.value,
                    expandedState.value,
                    CitySearchQueryChanged(scope, cityIndex, citiesState, cityQueryState)::onQueryChanged,
                    FlagSetter(expandedState)::onChanged,
                )
                // isNotEmpty is needed because containsAll of an empty list is true, so an empty
                // region never shows this row checked.
                SelectionRow(
                    text = UiText(R.string.all_region_cities),
                    checked = region.second.isNotEmpty() && selected.containsAll(region.second),
                    onClick = SelectRegionCities(selected, region)::selectCities,
                )
                // Only the cities matching the current query get rows, while the all-cities row
                // covers the whole region.
                for (city in citiesState.value) {
                    SelectionRow(text = city.name, checked = city in selected, onClick = ToggleCitySelection(selected, city)::toggleCity)
                }
                Spacer(Modifier.height(bottomPadding))
            }
        }
    }
}

@Composable
private fun SelectionRow(text: String, checked: Boolean = false, marker: String? = null, onClick: () -> Unit) =
    SelectionRow(fromText(text), checked, marker, onClick)

/** One row of a list: its text, then a check when checked, else the marker if any. */
@Composable
private fun SelectionRow(text: UiText, checked: Boolean = false, marker: String? = null, onClick: () -> Unit) {
    // clickable comes before padding, so a tap anywhere in the padded row counts.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = true) gives the label all the width left, pushing the check or marker
        // to the end.
        StyledText(modifier = Modifier.weight(1f, fill = true), text = text, style = TextStyleSize.TS400_L)
        // A checked row shows the check and never its marker.
        if (checked) {
            CheckImage(Modifier.padding(start = 20.dp).size(18.dp))
        } else if (marker != null) {
            StyledText(text = fromText(marker), style = TextStyleSize.TS400_M)
        }
    }
}
