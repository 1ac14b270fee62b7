/*
 * Shows a full-size bottom sheet body with a two-level list of activity groups and their
 * activities above a pinned apply button. The list and the button share one observable selection
 * list, seeded from the caller's choices. The button reads that list to decide whether it is
 * enabled and hands out a snapshot of it when pressed.
 */
package com.belbemex.bank.npd.common.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.npd.widget.PinnableBottomSheetState
import ui.widget.button.BelbemexPrimaryButton
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.R
import ui.text.UiText

@Composable
fun ActivitySelectionBottomSheetContent(
  items: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
  selectedItems: List<ContractorActivity>,
  hintText: UiText,
  onActivitiesSelected: (List<ContractorActivity>) -> Unit,
  bottomSheetState: PinnableBottomSheetState
) {
  // Remembered without keys, so selectedItems is read only on first composition and later values
  // from the caller do not reset it. Because it is a state list, changes to it recompose the
  // button's enabled flag.
  val selected = remember {
    mutableStateListOf(*selectedItems.toTypedArray())
  }
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
  ) {
    // The list leaves 75.dp at the bottom for the apply button.
    twoDimensionalActivitiesList(
      items = items,
      selected = selected,
      hintText = hintText,
      bottomSheetState = bottomSheetState,
      bottomPadding = 75.dp
    )
    // toList hands the callback a copy rather than the live state list. The button stays disabled
    // while nothing is selected.
    BelbemexPrimaryButton(
      modifier = Modifier
        .padding(horizontal = 20.dp, vertical = 15.dp)
        .fillMaxWidth()
        .align(Alignment.BottomCenter),
      text = UiText(R.string.apply),
      onClick = {
        onActivitiesSelected(selected.toList())
      },
      enabled = selected.isNotEmpty()
    )
  }

}
