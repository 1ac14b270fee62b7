/*
 * Shows a full-size bottom sheet body with a list of regions and their cities above a pinned apply
 * button, both working on one observable list of selected cities seeded from the caller. The
 * region is not tracked separately. On apply it is looked up from the selection, and the region
 * and a snapshot of the cities go to the callback.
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
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.R
import ui.text.UiText

@Composable
fun CityRegionSelectionBottomSheetContent(
  items: List<Pair<ContractorRegion, List<ContractorCity>>>,
  selectedCities: List<ContractorCity>,
  hintText: UiText,
  onCityRegionSelected: (ContractorRegion, List<ContractorCity>) -> Unit,
  bottomSheetState: PinnableBottomSheetState
) {
  // Remembered without keys, so selectedCities is read once and later values from the caller are
  // ignored while this content stays composed.
  val selected = remember {
    mutableStateListOf(*selectedCities.toTypedArray())
  }
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
  ) {
    // The list leaves 75.dp at the bottom for the apply button.
    twoDimensionalCityRegionList(
      items = items,
      selected = selected,
      hintText = hintText,
      bottomSheetState = bottomSheetState,
      bottomPadding = 75.dp
    )
    BelbemexPrimaryButton(
      modifier = Modifier
        .padding(horizontal = 20.dp, vertical = 15.dp)
        .fillMaxWidth()
        .align(Alignment.BottomCenter),
      text = UiText(R.string.apply),
      onClick = {
        val city = selected.first()
        val region = items.find { it.first.id == city.regionId }!!.first
        onCityRegionSelected(region, selected.toList())
      },
      enabled = selected.isNotEmpty()
    )
  }

}
