/*
 * Renders the details screen for a money-box event as Compose UI. MoneyBoxEventDetailsContent
 * draws an optional top bar, then picks a body renderer by the event's runtime subtype and passes
 * the button callback through. Each body renderer stacks the same fixed heading literal, the event
 * title, the amount, a description and a bottom button that calls onOpenMyTaxButtonClicked. The
 * body renderers are ColumnScope extensions, so they can only be called inside a Column, which
 * gives them weight-based spacing.
 */
package app.moneybox.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import money.format.formatRubles
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.MoneyBoxEvent
import com.belbemex.bank.npd.events.api.TaxReturnedReason
import theme.getTextFieldAccentColor
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText
import ui.widget.button.BelbemexPrimaryButton

@Composable
public fun MoneyBoxEventDetailsContent(
    event: MoneyBoxEvent,
    onOpenMyTaxButtonClicked: () -> Unit,
    topBar: @Composable (() -> Unit)?,
) {

    // The top bar sits in the outer Column and outside the padded inner Column, so it is not inset
    // by the 20/15 dp padding.
    Column(modifier = Modifier) {
        topBar?.invoke()
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // Only the three listed EventViewObject subtypes produce a body; any other
            // MoneyBoxEvent leaves an empty padded Column under the top bar.
            when (event) {
                is EventViewObject.ContractorTaxReturnedEvent -> ContractorTaxReturnedEventDetailsContent(
                    event = event,
                    onOpenMyTaxButtonClicked = onOpenMyTaxButtonClicked
                )

                is EventViewObject.CashSavedInMoneyBoxEvent -> CashSavedEventDetailsContent(
                    event = event,
                    onOpenMyTaxButtonClicked = onOpenMyTaxButtonClicked
                )

                is EventViewObject.ContractorTaxPaidEvent -> TaxPaidEventDetailsContent(
                    event = event,
                    onOpenMyTaxButtonClicked = onOpenMyTaxButtonClicked
                )

                else -> {
                    /* do nothing */
                }
            }
        }
    }
}

@Composable
public fun ColumnScope.CashSavedEventDetailsContent(
    event: EventViewObject.CashSavedInMoneyBoxEvent,
    onOpenMyTaxButtonClicked: () -> Unit,
) {
    StyledText(
        text = fromText("ООО «Ромашка»"),
        color = getTextFieldAccentColor(),
        style = TextStyleSize.TS500_S,
    )

    Spacer(modifier = Modifier.height(15.dp))

    StyledText(
        text = fromText(event.title),
        style = TextStyleSize.TS500_L,
    )

    // The amount is formatted by its own string conversion with a ruble sign appended, unlike the
    // formatRubles call used for returned-tax events.
    StyledText(
        text = fromText("${event.amount} ₽"),
        color = getTextFieldAccentColor(),
        style = TextStyleSize.TS400_S
    )

    Spacer(modifier = Modifier.height(15.dp))

    StyledText(
        text = fromText(event.text),
        style = TextStyleSize.TS400_S
    )

    // A weighted Spacer with fill = true takes the Column's leftover height, which pushes the
    // button to the bottom when the enclosing Column has spare height.
    Spacer(modifier = Modifier.weight(1f, true))

    BelbemexPrimaryButton(
        text = UiText(R.string.open_my_tax),
        onClick = onOpenMyTaxButtonClicked,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Same layout as CashSavedEventDetailsContent, but the amount goes through formatRubles and the
 * description comes from a string resource chosen by the return reason, not from event text.
 */
@Composable
public fun ColumnScope.ContractorTaxReturnedEventDetailsContent(
    event: EventViewObject.ContractorTaxReturnedEvent,
    onOpenMyTaxButtonClicked: () -> Unit,
) {
    StyledText(
        text = fromText("ООО «Ромашка»"),
        color = getTextFieldAccentColor(),
        style = TextStyleSize.TS500_S,
    )

    Spacer(modifier = Modifier.height(15.dp))

    StyledText(
        text = fromText(event.title),
        style = TextStyleSize.TS500_L,
    )

    StyledText(
        text = fromText(formatRubles(event.amount)),
        color = getTextFieldAccentColor(),
        style = TextStyleSize.TS400_S
    )

    Spacer(modifier = Modifier.height(15.dp))

    // This when is used as a value and has no else branch, so it must cover every
    // TaxReturnedReason; adding a reason fails to compile until it is mapped to a description
    // resource here.
    val descriptionTextRes = when (event.reason) {
        TaxReturnedReason.fns_error -> R.string.fns_error_description_text
        TaxReturnedReason.not_enough_cash -> R.string.not_enough_cash_description_text
        TaxReturnedReason.person_not_npd -> R.string.not_npd_description_text
    }
    StyledText(
        text = UiText(descriptionTextRes),
        style = TextStyleSize.TS400_S
    )

    Spacer(modifier = Modifier.weight(1f, true))

    BelbemexPrimaryButton(
        text = UiText(R.string.open_my_tax),
        onClick = onOpenMyTaxButtonClicked,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Same body as CashSavedEventDetailsContent, for the tax-paid subtype: a raw amount with a ruble
 * sign and the event's own text as the description.
 */
@Composable
public fun ColumnScope.TaxPaidEventDetailsContent(
    event: EventViewObject.ContractorTaxPaidEvent,
    onOpenMyTaxButtonClicked: () -> Unit,
) {
    StyledText(
        text = fromText("ООО «Ромашка»"),
        color = getTextFieldAccentColor(),
        style = TextStyleSize.TS500_S,
    )

    Spacer(modifier = Modifier.height(15.dp))

    StyledText(
        text = fromText(event.title),
        style = TextStyleSize.TS500_L,
    )

    StyledText(
        text = fromText("${event.amount} ₽"),
        color = getTextFieldAccentColor(),
        style = TextStyleSize.TS400_S
    )

    Spacer(modifier = Modifier.height(15.dp))

    StyledText(
        text = fromText(event.text),
        style = TextStyleSize.TS400_S
    )

    Spacer(modifier = Modifier.weight(1f, true))

    BelbemexPrimaryButton(
        text = UiText(R.string.open_my_tax),
        onClick = onOpenMyTaxButtonClicked,
        modifier = Modifier.fillMaxWidth()
    )
}
