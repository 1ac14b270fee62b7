package chip

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment

/**
 * Composable function that creates a horizontal flow of chips. Designed for displaying and managing
 * selectable chips. Any composable can be as a content of a chip. Does what needs to be done to
 * make the fcking composable a `ChipState` so you don't have to deal with that. Each chip can be a
 * union of any ChipState types to support multiple states in one.
 *
 * @param modifier Modifier for this ChipGroup.
 * @param selectedIds IDs of selected chips.
 * @param selectedDropDowns [Pair]s of a parent dropdown chip ID and a child radio chip ID. The
 *   child radio button chip will be selected by default only if a corresponding dropdown chip is
 *   also selected.
 * @param onSelectionChanged Callback triggered when chips are selected.
 * @param onResetRequest Callback triggered when resetting the state of all of the items within drop
 *   down chips.
 * @param horizontalSpacing Horizontal spacing between items in the flow.
 * @param verticalSpacing Vertical spacing between items in the flow.
 * @param horizontalArrangement Alignment of the items along the main axis of the flow.
 * @param content Composable content representing individual chips within the flow.
 */
@Composable
public fun BelbemexChipGroupFlow(
    modifier: Modifier = Modifier,
    selectedIds: Set<String> = emptySet(),
    selectedDropDowns: Set<Pair<String, String>> = emptySet(),
    onSelectionChanged: (List<ChipState>) -> Unit,
    onResetRequest: (ChipState) -> Unit = {},
    horizontalSpacing: Dp = 10.dp,
    verticalSpacing: Dp = 10.dp,
    horizontalArrangement: MainAxisAlignment = MainAxisAlignment.Start,
    content: @Composable ChipGroupScope.() -> Unit,
) {
    // The map persists across recompositions, and each new ChipSelectionState wraps this same
    // instance.
    val selectedChips = remember { mutableMapOf<String, ChipState>() }
    // A new state object is built on every composition, so callbacks and selected ids are always
    // current. Reading through the delegate yields the latest one.
    val state by
        rememberUpdatedState(
            ChipSelectionState(
                selectedChips,
                onSelectionChanged,
                onResetRequest,
                selectedIds,
                selectedDropDowns,
            )
        )
    // FlowRow wraps chips onto new lines. Main-axis spacing separates chips within a line, and
    // cross-axis spacing separates lines.
    FlowRow(
        modifier = modifier,
        mainAxisAlignment = horizontalArrangement,
        mainAxisSpacing = horizontalSpacing,
        crossAxisSpacing = verticalSpacing,
    ) {
        // The content lambda runs with the selection state as its ChipGroupScope receiver.
        content(state)
    }
}

/**
 * Composable function that creates a horizontal row of chips. Designed for displaying and managing
 * selectable chips. Any composable can be as a content of a chip. Does what needs to be done to
 * make the fcking composable a ChipState so you don't have to deal with that. Each chip can be a
 * union of any ChipState types to support multiple states in one.
 *
 * @param modifier Modifier for this ChipGroup.
 * @param scrollable Content of this ChipRow will be scrollable with infinity constraints if true.
 * @param selectedIds IDs of selected chips.
 * @param selectedDropDowns [Pair]s of a parent dropdown chip ID and a child radio chip ID. The
 *   child radio button chip will be selected by default only if a corresponding dropdown chip is
 *   also selected.
 * @param onSelectionChanged Callback triggered when chips are selected.
 * @param onResetRequest Callback triggered when resetting the state of all of the items within drop
 *   down chips.
 * @param horizontalSpacing Horizontal spacing between items in the row.
 * @param content Composable content representing individual chips within the row.
 */
@Composable
public fun BelbemexChipGroupRow(
    modifier: Modifier = Modifier,
    scrollable: Boolean = false,
    selectedIds: Set<String> = emptySet(),
    selectedDropDowns: Set<Pair<String, String>> = emptySet(),
    onSelectionChanged: (List<ChipState>) -> Unit = {},
    onResetRequest: (ChipState) -> Unit = {},
    horizontalSpacing: Dp = 10.dp,
    content: @Composable ChipGroupScope.() -> Unit,
) {
    // This is remembered even when scrolling is off, so the position survives recomposition and
    // switching scrollable on and off.
    val scrollState = rememberScrollState()
    // This snapshot-state map triggers recomposition of readers whenever entries are added,
    // replaced or removed.
    val selectedChips = remember { mutableStateMapOf<String, ChipState>() }
    // The wrapper is rebuilt around the same remembered map whenever callbacks or ids change, so
    // stored chips persist while callbacks stay current, without writing state during composition.
    val state =
        remember(onSelectionChanged, onResetRequest, selectedIds, selectedDropDowns) {
            ChipSelectionState(
                selectedChips,
                onSelectionChanged,
                onResetRequest,
                selectedIds,
                selectedDropDowns,
            )
        }
    // With horizontalScroll the row measures against unbounded width, so chips keep their own
    // widths and overflow can be scrolled. Without it, chips share the available width.
    Row(
        modifier = if (scrollable) modifier.horizontalScroll(scrollState) else modifier,
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content lambda runs with the selection state as its ChipGroupScope receiver.
        content(state)
    }
}

/** Returns all action chips from the list of chips. */
public fun List<ChipState>.filterActionChips(): List<ActionChip> = filterIsInstance<ActionChip>()

/** Returns IDs of all selected chips from the list of chips. */
public fun List<ChipState>.getSelectedChipIds(): List<String> =
    filter { it.selected }.map { it.chipId }
