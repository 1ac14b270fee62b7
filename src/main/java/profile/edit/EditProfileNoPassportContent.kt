/*
 * Renders a profile edit form for a user without passport data: name, INN, region and activities,
 * then a save button. The caller owns every MutableState passed in; this class reads them while
 * composing and writes text edits straight back into name and inn. Taps on the region and
 * activities blocks build OpenRegionSheetAction and OpenActivitiesSheetAction with the shared
 * scope and bottomSheetState. The save button compares current values with the initial ones and
 * hands stateConsumer and the four edited states to SaveProfileAction, while isSaving only drives
 * its loading indicator.
 */
@file:Suppress("DEPRECATION_ERROR")
package profile.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import app.npd.widget.ArrowDropDownImage
import app.npd.widget.PinnableMultiBottomSheetState
import ui.input.UiKitInput
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.fromText
import ui.text.toUiText
import theme.BelbemexColors
import ui.widget.button.BelbemexPrimaryProgressButton
import state.StateConsumer

/**
 * Content shown when the user has no passport data.
 */
internal class EditProfileNoPassportContent(
    private val onBack: () -> Unit,
    private val name: MutableState<String>,
    private val inn: MutableState<String>,

    private val initialName: String,
    private val initialInn: String,
    private val initialRegion: ContractorRegion?,
    private val initialActivities: List<ContractorActivity>,

    private val scope: CoroutineScope,
    private val bottomSheetState: PinnableMultiBottomSheetState,

    private val regionState: MutableState<ContractorRegion?>,
    private val activitiesState: MutableState<List<ContractorActivity>>,
    private val isSaving: MutableState<Boolean>,

    private val stateConsumer: StateConsumer<ProfileDataBundle, Unit, Unit>
) {
    
    /**
     * Reads name, inn, regionState, activitiesState and isSaving during composition, so any write
     * to one of those states recomposes this form with the new values.
     */
    @Composable
    fun Content() {
        // The navigation bar sits outside the scrolling column, so it stays pinned at the top
        // while the fields below scroll.
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            BelbemexNavigationBar(
                icon = ToolBarIcon.back(),
                title = R.string.profile_edit_title.toUiText(),
                onBackClick = onBack
            )
            Spacer(modifier = Modifier.height(15.dp))
            // rememberScrollState keeps the scroll position across recompositions, for example
            // while the user types in a field.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                StyledText(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = R.string.profile_edit_personal_info.toUiText(),
                    style = TextStyleSize.TS500_L
                )
                Spacer(modifier = Modifier.height(30.dp))
                // The update callback is remembered with name as its key, so the same
                // TextInputUpdater is reused on every recomposition until a different state object
                // is passed in.
                UiKitInput(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    value = name.value,
                    hint = R.string.full_name.toUiText(),
                    onValueChange = remember(name) { TextInputUpdater(name) },
                )
                Spacer(modifier = Modifier.height(30.dp))
                StyledText(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = R.string.profile_edit_activities.toUiText(),
                    style = TextStyleSize.TS500_L
                )
                Spacer(modifier = Modifier.height(30.dp))
                // Input is written into inn as typed, with no filtering here; the Number keyboard
                // type only picks which keyboard is shown.
                UiKitInput(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    value = inn.value,
                    hint = R.string.inn.toUiText(),
                    onValueChange = remember(inn) { { value: String -> inn.value = value } },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Spacer(modifier = Modifier.height(30.dp))
                StyledText(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = R.string.your_region.toUiText(),
                    style = TextStyleSize.TS500_S
                )
                Spacer(modifier =  Modifier.height(15.dp))
                // clickable comes before padding in the modifier chain, so the tap and ripple area
                // covers the full width, including the 20.dp side padding. A new
                // OpenRegionSheetAction is built on each recomposition.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = OpenRegionSheetAction(scope, bottomSheetState)
                        )
                        .padding(horizontal = 20.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // regionState is read once per composition of this row. A null region
                        // shows the choose_region prompt, otherwise the region's own name.
                        val region = regionState.value
                        StyledText(
                            modifier = Modifier.weight(1f),
                            text = if (region == null) {
                                R.string.choose_region.toUiText()
                            } else {
                                region.name.fromText()
                            },
                            style = TextStyleSize.TS400_M
                        )
                        ArrowDropDownImage(modifier = Modifier.padding(7.dp))
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    Divider(
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = BelbemexColors.divider,
                        thickness = 1.dp
                    )
                }
                Spacer(modifier = Modifier.height(30.dp))
                StyledText(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = R.string.your_activities.toUiText(),
                    style = TextStyleSize.TS500_S
                )
                Spacer(modifier = Modifier.height(15.dp))
                // Same layout as the region block, but a tap runs OpenActivitiesSheetAction.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = OpenActivitiesSheetAction(scope, bottomSheetState)
                        )
                        .padding(horizontal = 20.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // If the list is empty, the choose_activity prompt is shown. If it has any
                        // element, the joined short names are shown.
                        val activities = activitiesState.value
                        StyledText(
                            modifier = Modifier.weight(1f),
                            text = if (activities.isNotEmpty()) {
                                // Short names (text before '(') joined with ", "; a blank result so far is replaced
                                var activitiesText = ""
                                // Example: the names "Tutoring (private lessons)" and "Design"
                                // give "Tutoring", then "Tutoring, Design". With "(x)" first, the
                                // text after that step is "", so "Design" replaces it and the
                                // result is just "Design".
                                for (activity in activities) {
                                    val shortName = activity.name.substringBefore('(').trim()
                                    activitiesText = if (activitiesText.isBlank()) {
                                        shortName
                                    } else {
                                        "$activitiesText, $shortName"
                                    }
                                }
                                // If every short name is blank, an empty text is shown and not the
                                // prompt, because the branch depends only on the list being
                                // non-empty.
                                activitiesText.fromText()
                            } else {
                                R.string.choose_activity.toUiText()
                            },
                            style = TextStyleSize.TS400_M
                        )
                        ArrowDropDownImage(modifier = Modifier.padding(7.dp))
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    Divider(
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = BelbemexColors.divider,
                        thickness = 1.dp
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // Each field is checked with != (equals) against the value captured at
                // construction. The list comparison goes element by element in order, so the same
                // activities in a different order count as a change. Typing a name back to
                // initialName, with the other fields unchanged, makes hasChanges false again and
                // disables the button.
                val hasChanges = name.value != initialName ||
                    inn.value != initialInn ||
                    regionState.value != initialRegion ||
                    activitiesState.value != initialActivities
                // enabled follows hasChanges only. The loading indicator follows
                // isSaving.value, independently of enabled.
                BelbemexPrimaryProgressButton(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp).fillMaxWidth(),
                    text = R.string.save.toUiText(),
                    onClick = SaveProfileAction(stateConsumer, name, inn, regionState, activitiesState),
                    enabled = hasChanges,
                    isLoading = isSaving.value
                )
            }
        }
    }
}
