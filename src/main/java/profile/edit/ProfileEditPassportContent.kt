/*
 * Renders the profile-edit screen as a fixed navigation bar above a scrolling column of personal,
 * passport and activity fields, with the save button at the end of that column. The text and date
 * inputs read from formState and write back through its OnChanged callbacks, while full name and
 * INN are shown disabled from MutableState the caller owns. The country, region and activities
 * rows do not edit in place: each launches a sheet action on scope against the one shared
 * sheetState. They redraw when the caller updates passportCountry, selectedRegion or
 * selectedActivities. Save is enabled only while some value differs from the initial parameters or
 * from contractorData, and a click hands one ProfileDataBundle to onSave.
 */
@file:Suppress("DEPRECATION_ERROR")
package profile.edit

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
import app.moneybox.ContractorDataState
import app.moneybox.idHintFor
import app.moneybox.titleFor
import app.npd.CalendarResources
import app.npd.PassportMaskTransformation
import app.npd.widget.PinnableMultiBottomSheetState
import app.npd.widget.ArrowDropDownImage
import app.util.parseIsoDate
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moneybox.MoneyboxFormState
import java.util.Date
import theme.getTextFieldBorderColor
import ui.input.DialogState
import ui.input.BelbemexDateInput
import ui.input.UiKitInput
import ui.navigationbar.ToolBarIcon
import ui.navigationbar.BelbemexNavigationBar
import state.StateConsumer
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText
import ui.widget.button.BelbemexPrimaryProgressButton

/**
 * Content sections for the edit passport view.
 */
@Composable
internal fun ProfileEditPassportContent(
    onBackClick: () -> Unit,
    fullName: MutableState<String>,
    formState: MoneyboxFormState,
    inn: MutableState<String>,
    initialFullName: String,
    initialInn: String,
    initialRegion: ContractorRegion?,
    initialActivities: List<ContractorActivity>,
    contractorData: ContractorDataState.ContractorDataPresent,
    scope: CoroutineScope,
    sheetState: PinnableMultiBottomSheetState,
    passportCountry: MutableState<PassportCountry>,
    selectedRegion: MutableState<ContractorRegion?>,
    selectedActivities: MutableState<List<ContractorActivity>>,
    isSaving: MutableState<Boolean>,
    onSave: StateConsumer<ProfileDataBundle, Unit, Unit>,
) {
    // The outer column fills the screen on a white background. The bar and the first spacer sit
    // outside the scrolling column, so they stay in place while the fields scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // Back navigation is passed straight to onBackClick, and this view keeps no navigation
        // state of its own.
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText.Res(R.string.profile_edit_title),
            onBackClick = onBackClick,
        )

        Spacer(modifier = Modifier.height(15.dp))

        // rememberScrollState keeps the scroll offset across recompositions, so an edit that
        // changes formState and redraws the screen does not jump back to the top.
        val scrollState = rememberScrollState()

        // Every field, and the save button too, sits inside this scrolling column, so on a short
        // screen the button is reached by scrolling.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)) {

            StyledText(
                text = UiText.Res(R.string.profile_edit_personal_info),
                style = TextStyleSize.TS500_L,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The field is disabled, so onValueChange does not fire from typing. fullName
            // changes only from outside this view.
            UiKitInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                value = fullName.value,
                hint = UiText.Res(R.string.full_name),
                onValueChange = {
                    fullName.value = it
                },
                enabled = false
            )
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.country),
                style = TextStyleSize.TS500_S,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The clickable modifier comes before the padding, so the tap and ripple area covers
            // the full width, divider included, not just the padded text. The remembered
            // MutableInteractionSource keeps the same ripple state across recompositions.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple()
                    ) {
                        // The click handler cannot suspend, so the sheet is opened in a coroutine
                        // from scope. The country row opens the sheet at page 2.
                        OpenCountrySheetAction(scope, sheetState)()
                    }
                    .padding(horizontal = 20.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val rowModifier = Modifier.padding(7.dp)
                    val style = TextStyleSize.TS400_M
                    // The title is read from passportCountry.value on each recomposition. When the
                    // sheet writes a new country into that state, the row label changes with no
                    // further wiring here.
                    val countryTitle = passportCountry.value.titleFor()
                    // weight(1f) makes the text take all the width left over, which pushes the
                    // arrow to the right edge. A long title wraps or is cut inside that space and
                    // does not move the arrow.
                    StyledText(
                        text = countryTitle,
                        modifier = Modifier.weight(1f),
                        style = style,
                    )
                    ArrowDropDownImage(
                        modifier = rowModifier
                    )
                }
                Spacer(modifier = Modifier.height(15.dp))
                Divider(
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = getTextFieldBorderColor(),
                    thickness = 1.dp
                )
            }

            Spacer(modifier = Modifier.height(30.dp))
            // maxDate is a new Date() built on each recomposition, so the upper bound is the
            // moment of drawing and no future birthdate can be picked. Validation lives in
            // formState: this view only shows birthdateError and forwards changes.
            BelbemexDateInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                hint = UiText.Res(R.string.moneybox_birthdate_title),
                description = UiText.Res(R.string.moneybox_birthdate_hint),
                date = formState.birthdate,
                maxDate = Date(),
                onDateChanged = { formState.birthdateOnChanged(it) },
                dialogState = DialogState.ShowDialog(
                    allowUserInput = true,
                    params = CalendarResources.calendarHints
                ),
                errors = CalendarResources.dateMaskErrors,
                error = formState.birthdateError
            )
            Spacer(modifier = Modifier.height(30.dp))
            // Value, callback and error all come from formState, so any trimming or checking of
            // the birthplace happens there, not in this view.
            UiKitInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                label = UiText.Res(R.string.moneybox_birthplace_hint),
                hint = UiText.Res(R.string.moneybox_birthplace_title),
                description = UiText.Res(R.string.moneybox_birthplace_description),
                value = formState.birthplace,
                onValueChange = { formState.birthplaceOnChanged(it) },
                error = formState.birthplaceError
            )
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.profile_edit_passport_data),
                style = TextStyleSize.TS500_L,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            Spacer(modifier = Modifier.height(30.dp))
            // Both the label and the mask depend on passportCountry. Changing the country
            // reformats how the same passportId text looks without editing it. The visual
            // transformation affects only what is shown, and formState.passportId keeps the raw
            // characters typed.
            UiKitInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                label = passportCountry.value.idHintFor(),
                value = formState.passportId,
                onValueChange = { formState.passportIdOnChanged(it) },
                error = formState.passportIdError,
                hint = UiText.Res(R.string.moneybox_id_title),
                visualTransformation = PassportMaskTransformation(
                    country = passportCountry.value
                )
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The issue date uses the same calendar hints, mask errors and today's upper bound as
            // the birthdate, but reads and writes the passportDate fields of formState.
            BelbemexDateInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                hint = UiText.Res(R.string.moneybox_date_title),
                description = UiText.Res(R.string.moneybox_date_hint),
                date = formState.passportDate,
                maxDate = Date(),
                onDateChanged = { formState.passportDateOnChanged(it) },
                dialogState = DialogState.ShowDialog(
                    allowUserInput = true,
                    params = CalendarResources.calendarHints
                ),
                errors = CalendarResources.dateMaskErrors,
                error = formState.passportDateError
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The registration address follows the same pattern as birthplace: formState holds the
            // text and its error, and this input only passes changes through.
            UiKitInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                label = UiText.Res(R.string.moneybox_address_hint),
                hint = UiText.Res(R.string.moneybox_address_title),
                description = UiText.Res(R.string.moneybox_address_description),
                value = formState.passportAddress,
                onValueChange = { formState.passportAddressOnChanged(it) },
                error = formState.passportAddressError
            )

            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.profile_edit_activities),
                style = TextStyleSize.TS500_L,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            Spacer(modifier = Modifier.height(30.dp))
            // INN is disabled like the full name. The numeric keyboard option matters only if the
            // field is ever enabled, and until then inn changes only from outside.
            UiKitInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                value = inn.value,
                hint = UiText.Res(R.string.inn),
                onValueChange = {
                    inn.value = it
                },
                enabled = false,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.your_region),
                style = TextStyleSize.TS500_S,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            Spacer(modifier = Modifier.height(15.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple()
                    ) {
                        // The region row opens the same sheet at page 0.
                        OpenPassportFormRegionSheetAction(scope, sheetState)()
                    }
                    .padding(horizontal = 20.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val rowModifier = Modifier.padding(7.dp)
                    val style = TextStyleSize.TS400_M
                    // A null region shows the choose_region prompt. The else branch runs only
                    // after the null check has failed, which is what the !! on the next read
                    // relies on.
                    val title = if (selectedRegion.value == null) {
                        UiText.Res(R.string.choose_region)
                    } else {
                        // fromText wraps the region's plain name as UiText, so it is shown as
                        // given and not looked up as a resource.
                        selectedRegion.value!!.name.fromText()
                    }
                    StyledText(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = style,
                    )
                    ArrowDropDownImage(
                        modifier = rowModifier
                    )
                }
                Spacer(modifier = Modifier.height(15.dp))
                Divider(
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = getTextFieldBorderColor(),
                    thickness = 1.dp
                )
            }
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText.Res(R.string.your_activities),
                style = TextStyleSize.TS500_S,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            Spacer(modifier = Modifier.height(15.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple()
                    ) {
                        // The activities row opens the same sheet at page 1.
                        OpenPassportFormActivitiesSheetAction(scope, sheetState)()
                    }
                    .padding(horizontal = 20.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val rowModifier = Modifier.padding(7.dp)
                    // Joins the activity names, each cut before its "(" part.
                    val title = if (selectedActivities.value.isNotEmpty()) {
                        var activitiesText = ""
                        selectedActivities.value.forEach {
                            if (activitiesText.isBlank()) {
                                activitiesText = it.name.substringBefore('(').trim()
                            } else {
                                activitiesText += ", ${it.name.substringBefore('(').trim()}"
                            }
                        }
                        activitiesText.fromText()
                    } else {
                        // An empty list shows the choose_activity prompt instead of an empty
                        // label, so the row always has visible text.
                        UiText.Res(R.string.choose_activity)
                    }
                    StyledText(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = TextStyleSize.TS400_M,
                    )
                    ArrowDropDownImage(
                        modifier = rowModifier
                    )
                }
                Spacer(modifier = Modifier.height(15.dp))
                Divider(
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = getTextFieldBorderColor(),
                    thickness = 1.dp
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // This is recomputed on every recomposition. The first four checks compare against the
            // initial parameters, and the rest compare formState with contractorData. Example:
            // changing only the birthplace makes one check true and enables Save, and typing the
            // original text back disables it again. List equality depends on order, so the same
            // activities picked in a different order count as a change. The passport check
            // compares against the stored number and series joined with no separator.
            val isContractorDataChanged = (
                    fullName.value != initialFullName ||
                    inn.value != initialInn ||
                    selectedRegion.value != initialRegion ||
                    selectedActivities.value != initialActivities ||

                    formState.birthdate != contractorData.birthDate.parseIsoDate() ||
                    formState.birthplace != contractorData.birthPlace ||
                    formState.passportAddress != contractorData.registrationAddress ||
                    formState.passportId != "${contractorData.passportNumber}${contractorData.passportSeries}"
            )
            // The button shows progress only while isSaving is true. That flag is owned by
            // the caller, and nothing here sets or clears it.
            BelbemexPrimaryProgressButton(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                text = UiText.Res(R.string.save),
                isLoading = isSaving.value,
                enabled = isContractorDataChanged,
                onClick = {
                    // A single bundle carries both groups of data. NewProfileData takes the raw state
                    // values. moneyboxCredentials takes ISO date strings from formState, not the Date
                    // values shown in the inputs, and receives the series and number as separate
                    // fields rather than the combined passportId.
                    onSave.invoke(
                        ProfileDataBundle(
                            NewProfileData(
                                fullName = fullName.value,
                                inn = inn.value,
                                region = selectedRegion.value,
                                activities = selectedActivities.value
                            ),
                            moneyboxCredentials(
                                birthDate = formState.birthdateIso,
                                birthPlace = formState.birthplace,
                                address = formState.passportAddress,
                                passportSeries = formState.passportIdSeries,
                                passportNumber = formState.passportIdNumber,
                                dateOfIssue = formState.passportDateIso,
                                passportCountry = passportCountry.value,
                            )
                        )
                    )
                },
            )
        }
    }
}
