/*
 * Renders a form that collects passport ID, passport issue date, birthplace, birthdate and
 * passport address, then submits them as a MoneyboxCredentials value. Field values and per-field
 * errors live in a MoneyboxFormState that rememberMoneyboxCredentialsState keeps across
 * recompositions. Each input writes its own field and clears only its own error. Submission goes
 * through nextButtonLoadingHandle, and callbacks registered on it drive the button's spinner and
 * push returned form errors back into the state. The handlers must be registered before the first
 * click, which the one-time effect at the top does.
 */
package moneybox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.moneybox.idHintFor
import app.npd.CalendarResources
import app.npd.PassportMaskTransformation
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import ui.widget.button.BelbemexPrimaryProgressButton
import ui.input.BelbemexDateInput
import ui.input.UiKitInput
import ui.input.DialogState
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import state.StateConsumer
import androidx.compose.ui.graphics.Color
import java.util.Date

/**
 * The caller supplies the country, which picks the ID hint and mask, and the handle that receives
 * the credentials and reports loading, result and cancellation back to this screen.
 */
@Composable
internal fun MoneyboxEnterCredentialsContent(
    modifier: Modifier = Modifier,
    passportCountry: PassportCountry,
    onBackPressed: () -> Unit,
    nextButtonLoadingHandle: StateConsumer<MoneyboxCredentials, Unit, MoneyboxState.FormError>,
) {
    // Called with no arguments, so every field starts as null.
    val state = rememberMoneyboxCredentialsState()
    // Local only to this screen and set solely by the handle callbacks below, never by the button
    // click itself.
    var isLoading by remember { mutableStateOf(false) }

    // The constant key makes the handlers register once when the composable enters composition
    // rather than on every recomposition.
    LaunchedEffect(true) {
        nextButtonLoadingHandle.run {
            addResultHandler(
                {
                    // Any result ends loading, whether or not it carries an error.
                    isLoading = false
                    // A null result leaves all field errors as they are; a FormError is applied to
                    // the form so the matching input shows it.
                    if (it != null) {
                        state.applyError(it)
                    }
                }
            )
            onLoading { isLoading = true }
            // A cancelled submission also clears the spinner, so the button is usable again.
            addCancelListener { isLoading = false }
        }
    }
    Column(
        modifier
            .fillMaxSize()
            .background(Color.White)) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.moneybox_title),
            onBackClick = onBackPressed
        )
        // Padding is applied before verticalScroll, so the insets stay fixed while the inner
        // content scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .verticalScroll(rememberScrollState())
        ) {
            StyledText(
                text = UiText(R.string.moneybox_description),
                style = TextStyleSize.TS400_M
            )
            Spacer(Modifier.height(30.dp))
            // Editing the ID clears only the passport ID error, so errors on other fields from the
            // last submission stay visible until those fields change.
            UiKitInput(
                modifier = Modifier.fillMaxWidth(),
                hint = passportCountry.idHintFor(),
                value = state.passportId,
                label = UiText(R.string.moneybox_id_title),
                error = state.passportIdError,
                onValueChange = {
                    state.clearError(MoneyboxState.FormError.PassportIdError)
                    state.passportId = it
                },
                visualTransformation = PassportMaskTransformation(passportCountry),
            )
            Spacer(Modifier.height(30.dp))
            // Both date inputs open a calendar dialog that also accepts typed dates, sharing the
            // same calendar hints.
            BelbemexDateInput(
                modifier = Modifier.fillMaxWidth(),
                description = UiText(R.string.moneybox_date_hint),
                date = state.passportDate,
                hint = UiText(R.string.moneybox_date_title),
                error = state.passportDateError,
                onDateChanged = {
                    state.passportDate = it
                    state.clearError(MoneyboxState.FormError.PassportDateError)
                },
                dialogState = DialogState.ShowDialog(
                    allowUserInput = true,
                    params = CalendarResources.calendarHints
                ),
            )
            Spacer(Modifier.height(30.dp))
            UiKitInput(
                modifier = Modifier.fillMaxWidth(),
                hint = UiText(R.string.moneybox_birthplace_hint),
                value = state.birthplace,
                label = UiText(R.string.moneybox_birthplace_title),
                description = UiText(R.string.moneybox_birthplace_description),
                error = state.birthplaceError,
                onValueChange = {
                    state.birthplace = it
                    state.clearError(MoneyboxState.FormError.BirthplaceError)
                }
            )
            Spacer(Modifier.height(30.dp))
            BelbemexDateInput(
                modifier = Modifier.fillMaxWidth(),
                description = UiText(R.string.moneybox_birthdate_hint),
                date = state.birthdate,
                hint = UiText(R.string.moneybox_birthdate_title),
                error = state.birthdateError,
                onDateChanged = {
                    state.birthdate = it
                    state.clearError(MoneyboxState.FormError.BirthdateError)
                },
                dialogState = DialogState.ShowDialog(
                    allowUserInput = true,
                    params = CalendarResources.calendarHints
                ),
            )
            Spacer(Modifier.height(30.dp))
            UiKitInput(
                modifier = Modifier.fillMaxWidth(),
                hint = UiText(R.string.moneybox_address_hint),
                value = state.passportAddress,
                label = UiText(R.string.moneybox_address_title),
                description = UiText(R.string.moneybox_address_description),
                error = state.passportAddressError,
                onValueChange = {
                    state.passportAddress = it
                    state.clearError(MoneyboxState.FormError.PassportAddressError)
                }
            )
            Spacer(Modifier.height(30.dp))
            Spacer(Modifier.weight(1f, true))
            // Recomputed on each recomposition: text fields count only if they contain a
            // non-whitespace character, so a birthplace of "  " keeps the button disabled, and
            // both dates must be picked.
            val isNextEnabled =
                state.passportId.isBlank().not()
                        && state.birthplace.isBlank().not()
                        && state.birthdate != null
                        && state.passportDate != null
                        && state.passportAddress.isBlank().not()

            // The click emits a snapshot of the current field values; the spinner appears only
            // when the handle calls back through onLoading.
            BelbemexPrimaryProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText(R.string.moneybox_go_next),
                onClick = {
                    nextButtonLoadingHandle.emit(
                        MoneyboxCredentials(
                            id = state.passportId,
                            birthplace = state.birthplace,
                            birthdate = state.birthdate!!, // NPE-safe because of isNextEnabled
                            passportAddress = state.passportAddress,
                            passportDate = state.passportDate!!,
                        )
                    )
                },
                enabled = isNextEnabled,
                isLoading = isLoading,
            )
        }
    }
}

/**
 * remember has no keys, so the arguments are read only on the first composition and later
 * different arguments do not reset the form.
 */
@Composable
fun rememberMoneyboxCredentialsState(
    passportId: String? = null,
    birthdate: Date? = null,
    birthplace: String? = null,
    passportDate: Date? = null,
    passportAddress: String? = null,
) =
    remember {
        MoneyboxFormState(
            passportId = passportId,
            birthdate = birthdate,
            birthplace = birthplace,
            passportDate = passportDate,
            passportAddress = passportAddress
        )
    }
