/*
 * Draws a vertically scrolling column made of a search layout with a header, a divider, one
 * clickable row per region group, and trailing space. The query text and the expanded flag are
 * read from their MutableStates. Query changes go to a RegionSearchQueryChanged, which is built
 * from the index, the full groups and groupsState. Rows come from groupsState.value rather than
 * from groups, so the visible list is whatever that state holds at the moment. Each row shows how
 * many of its cities are in selectedCities. Tapping a row hands the full groups and that row's
 * group, together with selectedGroupState, to an OpenRegionGroup.
 */
@file:Suppress("DEPRECATION_ERROR")
package app.npd.widget

import theme.getTextFieldBorderColor
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText
import app.npd.FuzzyIndex

internal class AnimatedCityRegionList(
    private val modifier: Modifier,
    private val scrollState: ScrollState,
    private val expandedState: MutableState<Boolean>,
    private val bottomPadding: Float,
    private val queryState: MutableState<String>,
    private val sheetState: PinnableBottomSheetState,
    private val scope: CoroutineScope,
    private val label: UiText,
    private val maxCount: Int,
    private val index: FuzzyIndex<ContractorRegion>,
    private val groups: List<Pair<ContractorRegion, List<ContractorCity>>>,
    private val groupsState: MutableState<List<Pair<ContractorRegion, List<ContractorCity>>>>,
    private val selectedGroupState: MutableState<Pair<ContractorRegion, List<ContractorCity>>?>,
    private val selectedCities: MutableCollection<ContractorCity>
) {
    @Composable
    fun renderContent(visibilityScope: AnimatedVisibilityScope) {
        // Both reads go through the state delegates, so renderContent recomposes when either of
        // these states changes.
        val expanded by expandedState
        val query by queryState
        // The whole column scrolls with scrollState, so the search header scrolls away with the
        // rows. Every group is composed at once rather than lazily.
        Column(modifier = modifier.verticalScroll(scrollState)) {
            SearchLayout(
                Modifier.fillMaxWidth(),
                { SearchHeader(sheetState, scope, label, maxCount).render(this) },
                query,
                expanded,
                RegionSearchQueryChanged(scope, queryState, index, groups, groupsState)::onQueryChanged,
                remember(expandedState) { FlagSetter(expandedState)::onChanged },
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = getTextFieldBorderColor(),
                thickness = 1.dp,
            )
            // This iterates the current list in groupsState, which can differ from groups. The
            // remember calls inside the loop are matched by loop position, so reordering the list
            // can move interaction sources between rows.
            for (group in groupsState.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = OpenRegionGroup(groups, group, selectedGroupState)::open,
                        )
                        .padding(horizontal = 20.dp, vertical = 15.dp),
                ) {
                    StyledText(
                        modifier = Modifier.weight(1f, fill = true),
                        text = fromText(group.first.toString()),
                        style = TextStyleSize.TS400_L,
                    )
                    // Counts how many of this group's cities are present in selectedCities, using
                    // that collection's contains check.
                    val selectedCount = group.second.count { it in selectedCities }
                    // For example, 3 of 3 selected shows a check, 2 of 3 shows "2/3", and 0
                    // selected shows nothing. An empty group gives 0 == 0 but is excluded by the
                    // non-zero test.
                    if (selectedCount == group.second.size && selectedCount != 0) {
                        CheckImage(
                            Modifier
                                .padding(start = 20.dp)
                                .size(18.dp)
                                .align(Alignment.CenterVertically),
                        )
                    } else if (selectedCount != 0) {
                        StyledText(
                            text = fromText("$selectedCount/${group.second.size}"),
                            style = TextStyleSize.TS400_M,
                        )
                    }
                }
            }
            // Adds bottomPadding dp of trailing space, e.g. 80f gives 80dp.
            Spacer(Modifier.height(bottomPadding.dp))
        }
    }
}
