/*
 * Draws the filter form: two chip groups, two rows that open sheet pages, and an Apply button. The
 * chip groups read their selected ids from FilterState and hand changes to handler objects, which
 * either write the ids back or open a page of the shared PinnableMultiBottomSheetState in scope.
 * The rows read activities, region and cities from the same FilterState, and Apply passes filters,
 * filterState and onApply to ChipSelectionApplier. The file-wide Suppress covers deprecation-error
 * diagnostics for every call here.
 */
@file:Suppress("DEPRECATION_ERROR")
package taskfilter

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.widget.button.BelbemexPrimaryButton
import chip.BelbemexChipGroupFlow
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import app.npd.widget.PinnableMultiBottomSheetState
import app.npd.widget.ArrowDropDownImage
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText
import theme.DividerColor

/**
 * Draws the filter screen from filterState. Edits stay local until Apply passes a copy of filters
 * to onApply.
 */
internal class FilterFormContent(
    private val onNavigationClick: () -> Unit,
    private val scrollState: ScrollState,
    private val filterState: FilterState,
    private val scope: CoroutineScope,
    private val sheetState: PinnableMultiBottomSheetState,
    private val filters: ActiveFilters,
    private val onApply: (ActiveFilters) -> Unit
) {
    /**
     * The handlers and actions below are created anew on every recomposition because none is
     * remembered; DateChipsChangeHandler keeps only references, so what it writes lives in
     * filterState.
     */
    @Composable
    operator fun invoke() {
        // Only the inner column scrolls, so the navigation bar stays at the top.
        Column(Modifier.fillMaxSize().background(Color.White)) {
            BelbemexNavigationBar(
                icon = ToolBarIcon.back(),
                title = UiText(R.string.filter_title),
                onBackClick = onNavigationClick
            )
            // The outer column has no spacing, so this 15 dp gap separates the bar from the
            // scrolling part.
            Spacer(Modifier.height(15.dp))
            // The scroll position lives in the caller's scrollState; spacedBy puts 15 dp between
            // every child, Spacers included.
            Column(
                Modifier.fillMaxSize().verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Section titles share the 20 dp horizontal padding of the groups and rows below
                // them, so all of them start at one edge.
                StyledText(Modifier.padding(horizontal = 20.dp), fromText("Стоимость работы"), style = TextStyleSize.TS700_XL)
                BelbemexChipGroupFlow(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    selectedIds = filterState.priceSelectedIds,
                    // The custom chip opens the price page (0); other chips are stored as selected.
                    onSelectionChanged = PriceChipsChangeHandler(scope, filterState, sheetState)
                ) {
                    // PriceChipsContent is built from the current filters and state, then called
                    // at once with the chip group's scope passed as this.
                    PriceChipsContent(filters, filterState)(this)
                }
                StyledText(Modifier.padding(horizontal = 20.dp), fromText("Время выполнения"), style = TextStyleSize.TS700_XL)
                // Like the price group, but it reads dateSelectedIds, and its handler writes those
                // ids back or opens page 1.
                BelbemexChipGroupFlow(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    selectedIds = filterState.dateSelectedIds,
                    // The custom chip opens the date page (1).
                    onSelectionChanged = DateChipsChangeHandler(scope, filterState, sheetState)
                ) {
                    DateChipsContent(filters, filterState)(this)
                }
                StyledText(Modifier.padding(horizontal = 20.dp), fromText("Вид деятельности"), style = TextStyleSize.TS700_XL)
                // clickable comes before padding, so the ripple and the touch area span the full
                // width, margins included.
                Column(
                    Modifier.fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            // The activities page (2).
                            onClick = ShowActivitiesPageAction(scope, sheetState)
                        )
                        .padding(horizontal = 20.dp)
                ) {
                    Row(Modifier.fillMaxWidth()) {
                        // Chosen activities as one comma-separated line, or a prompt when none is chosen
                        val activitiesText = if (filterState.activities.isNotEmpty()) {
                            // Builds the line by hand. For names "A" and "B" the text becomes "A,
                            // B". While the text is still blank, the next name replaces it instead
                            // of appending, so a leading blank name leaves no stray comma.
                            var text = ""
                            for (activity in filterState.activities) {
                                text = if (text.isBlank()) activity.name else text + ", " + activity.name
                            }
                            text
                        } else {
                            "Выберите вид деятельности"
                        }
                        // weight(1f) gives the text all remaining width, which leaves the arrow at
                        // the end of the row.
                        StyledText(Modifier.weight(1f), fromText(activitiesText), style = TextStyleSize.TS400_M)
                        ArrowDropDownImage(Modifier.padding(7.dp).align(Alignment.CenterVertically))
                    }
                    // Underlines the row 10 dp below the text.
                    Divider(Modifier.padding(top = 10.dp), color = DividerColor, thickness = 1.dp)
                }
                StyledText(Modifier.padding(horizontal = 20.dp), fromText("Место работы"), style = TextStyleSize.TS700_XL)
                // Built like the activities row, with its own interaction source so each row
                // ripples alone.
                Column(
                    Modifier.fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            // The region and cities page (3).
                            onClick = ShowCitiesPageAction(scope, sheetState)
                        )
                        .padding(horizontal = 20.dp)
                ) {
                    Row(Modifier.fillMaxWidth()) {
                        // Chosen cities as one comma-separated line, or a prompt when no region is chosen
                        val citiesText = if (filterState.region == null) {
                            "Выберите регион и город"
                        } else {
                            // Same joining as the activities line. For "X" and "Y" the text
                            // becomes "X, Y".
                            var text = ""
                            // With a region but no cities the loop never runs, so the line shows
                            // neither names nor the prompt.
                            for (city in filterState.cities) {
                                text = if (text.isBlank()) city.name else text + ", " + city.name
                            }
                            text
                        }
                        StyledText(Modifier.weight(1f), fromText(citiesText), style = TextStyleSize.TS400_M)
                        ArrowDropDownImage(Modifier.padding(7.dp).align(Alignment.CenterVertically))
                    }
                    Divider(Modifier.padding(top = 10.dp), color = DividerColor, thickness = 1.dp)
                }
                Spacer(Modifier.weight(1f).fillMaxSize())
                // Apply rebuilds the filters from the chip ids, the custom ranges, activities,
                // region and cities.
                BelbemexPrimaryButton(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    UiText(R.string.apply),
                    onClick = ChipSelectionApplier(filters, filterState, onApply)
                )
                // Together with the 15 dp spacedBy gap before it, this leaves 30 dp under the
                // button at the end of the scroll.
                Spacer(Modifier.height(15.dp))
            }
        }
    }
}
