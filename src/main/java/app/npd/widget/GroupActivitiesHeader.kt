/*
 * Draws the header of an opened activity group: a back arrow, with the group's name centred beside
 * it. The arrow writes null into the same MutableState that the group list reads, so tapping it
 * switches the screen back to the list. Only the group half of the pair is shown, and its activity
 * list is not read here. Deprecation errors are suppressed for this whole file.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup

import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.fromText

import icons.BackArrowIcon

/**
 * Header for one selected group: a back arrow and the group's name.
 */
class GroupActivitiesHeader(
    private val state: MutableState<Pair<ContractorActivityGroup, List<ContractorActivity>>?>,
    private val group: Pair<ContractorActivityGroup, List<ContractorActivity>>,
) {

    /**
     * This is a composable member, so it must be called from composition. Its remembered
     * interaction source and ripple belong to the call site, so each header placed on screen keeps
     * its own.
     */
    @Composable
    fun invoke(searchLayoutScope: BoxScope) {
        // Box lets the arrow and the title overlap, so alignment alone places them.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // remember keeps one interaction source across recompositions, so the ripple state
            // survives.
            val interactionSource = remember { MutableInteractionSource() }
            // Unbounded 24dp ripple, drawn wider than the 18dp arrow.
            val indication = rememberRipple(bounded = false, radius = 24.dp)
            // Tapping the icon clears the selection and returns to the group list
            BackArrowIcon(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                    ) {
                        // Only the selection is cleared. The group list and any search state are
                        // left as they were, so the list reappears as it was before the group was
                        // opened.
                        state.setSelectedActivityGroup(null)
                    }
                    .padding(20.dp)
                    .size(18.dp)
                    .align(Alignment.CenterStart)
            )
            // The 58dp start inset equals the arrow's 20dp padding on each side plus its 18dp
            // size, so the name never sits under the arrow.
            StyledText(
                modifier = Modifier
                    .padding(start = 58.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                    .align(Alignment.Center),
                text = group.first.name.fromText(),
                style = TextStyleSize.TS500_M,
                textAlign = TextAlign.Center,
            )
        }
    }
}
