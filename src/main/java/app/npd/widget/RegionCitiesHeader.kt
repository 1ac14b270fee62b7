/*
 * Draws the header of an opened region: a back arrow, with the region's name beside it. The arrow
 * writes null into the selected-region state that the region list shares, so tapping it returns to
 * that list. Only the region half of the pair is shown.
 */
@file:Suppress("DEPRECATION_ERROR")
package app.npd.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.fromText
import icons.BackArrowIcon

/**
 * Header for an opened region group, with a back arrow on the left and the region name beside it.
 */
internal class RegionCitiesHeader(
    private val selectedRegion: MutableState<Pair<ContractorRegion, List<ContractorCity>>?>,
    private val region: Pair<ContractorRegion, List<ContractorCity>>
) {
    /**
     * Must be called from composition. The remembered interaction source and click lambda belong
     * to each call site, so every header placed on screen keeps its own.
     */
    @Composable
    fun render(scope: BoxScope) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Tapping the arrow leaves the region and goes back to the region list
            BackArrowIcon(
                Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false, radius = 24.dp),
                        onClick = remember(selectedRegion) { { selectedRegion.value = null } },
                    )
                    .padding(20.dp)
                    .size(18.dp)
                    .align(Alignment.CenterStart),
            )
            // A start padding of 58dp matches the arrow's footprint (20 + 18 + 20), so the title
            // never overlaps it. Long names end in an ellipsis.
            StyledText(
                modifier = Modifier
                    .padding(start = 58.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                    .align(Alignment.Center),
                text = fromText(region.first.toString()),
                style = TextStyleSize.TS500_M,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
