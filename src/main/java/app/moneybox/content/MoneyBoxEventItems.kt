/*
 * Renders a list of money-box events as Compose rows under sticky day headers. MoneyBoxEventsList
 * buckets events by calendar day. For each bucket it emits a header, then one TaxEventListItem per
 * event. TaxEventListItem picks one of three row layouts by the event's runtime type. Each layout
 * shares the same icon, 15dp gap and text-column structure. The caller's modifier, carrying click
 * handling and padding, is applied to the outer Row of whichever layout is chosen.
 */
package app.moneybox.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.calendar.months.toCombinedDateResource
import app.npd.CalendarResources
import money.format.formatRubles
import app.util.formatDottedDate
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.events.EventViewObject.CashSavedInMoneyBoxEvent
import com.belbemex.bank.npd.events.EventViewObject.ContractorTaxPaidEvent
import com.belbemex.bank.npd.events.EventViewObject.ContractorTaxReturnedEvent
import com.belbemex.bank.npd.events.MoneyBoxEvent
import androidx.compose.ui.layout.ContentScale
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.fromText
import java.util.Calendar
import androidx.compose.ui.graphics.Color

@Composable
fun TaxEventListItem(modifier: Modifier, event: MoneyBoxEvent) {
    // The mapping is by type, not by name: ContractorTaxReturnedEvent goes to
    // HaveToPayTaxEventItem. Any other MoneyBoxEvent subtype composes nothing, so the modifier,
    // and with it the click handler, is never attached to anything.
    when (event) {
        is ContractorTaxPaidEvent -> TaxPaidEventItem(modifier, event)
        is ContractorTaxReturnedEvent -> HaveToPayTaxEventItem(modifier, event)
        is CashSavedInMoneyBoxEvent -> MoneyBoxEventItem(modifier, event)
        else -> {
        }
    }
}

@Composable
fun MoneyBoxEventItem(
    modifier: Modifier,
    event: CashSavedInMoneyBoxEvent,
) {
    // The modifier comes from the list and already holds fillMaxWidth, clickable and padding, so
    // this Row is the tappable surface.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ContentScale.None draws the drawable at its intrinsic size, and the 34dp rounded clip
        // trims its corners.
        Image(
            painter = painterResource(R.drawable.ic_kopilka),
            contentDescription = "",
            modifier = Modifier.clip(RoundedCornerShape(34.dp)),
            contentScale = ContentScale.None
        )

        Spacer(modifier = Modifier.width(15.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            StyledText(
                text = "Отправили в копилку ${event.amount.formatRubles()}".fromText(),
                style = TextStyleSize.TS500_M
            )
            StyledText(
                text = event.createdAt.formatDottedDate().fromText(),
                style = TextStyleSize.TS500_XS
            )
        }
    }
}

@Composable
fun HaveToPayTaxEventItem(
    modifier: Modifier,
    event: ContractorTaxReturnedEvent,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_fns),
            contentDescription = "",
            modifier = Modifier.clip(RoundedCornerShape(34.dp)),
            contentScale = ContentScale.None
        )

        Spacer(modifier = Modifier.width(15.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            StyledText(
                text = "Оплатите налог с поступления".fromText(),
                style = TextStyleSize.TS500_M
            )
            // maxLines = 2 limits the message, which has an explicit line break after the task id,
            // to two lines.
            StyledText(
                text = ("Вы получили деньги за задание #${event.id}. \n" +
                        "Мы не смогли списать налоги и что-то там дальше").fromText(),
                style = TextStyleSize.TS500_S,
                maxLines = 2
            )
            StyledText(
                text = event.createdAt.formatDottedDate().fromText(),
                style = TextStyleSize.TS500_XS
            )
        }
    }
}

@Composable
fun TaxPaidEventItem(
    modifier: Modifier,
    event: ContractorTaxPaidEvent,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_rf),
            contentDescription = "",
            modifier = Modifier.clip(RoundedCornerShape(34.dp)),
            contentScale = ContentScale.None
        )

        Spacer(modifier = Modifier.width(15.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            StyledText(
                text = "Налоги ${event.amount.formatRubles()}".fromText(),
                style = TextStyleSize.TS500_M
            )

            // This inner Row puts the date and the payment-status label on one line beneath the
            // amount.
            Row {
                StyledText(
                    text = event.createdAt.formatDottedDate().fromText(),
                    style = TextStyleSize.TS400_XS
                )

                // The weighted spacer takes all leftover width in the Row, so the gray status
                // label sits at the right edge.
                Spacer(modifier = Modifier.weight(1f))

                StyledText(
                    text = "Статус оплаты".fromText(),
                    style = TextStyleSize.TS500_XS,
                    color = Color.Gray,
                )
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MoneyBoxEventsList(
    events: List<MoneyBoxEvent>,
    onTaxEventItemClicked: (MoneyBoxEvent) -> Unit,
) {
    // Groups events by calendar day: day of year plus year * 1000
    val groupedData = events.groupBy {
        // A fresh Calendar per event uses the default time zone, so the device zone decides where
        // one day ends. DAY_OF_YEAR never exceeds 366, so keys cannot collide across years. Day
        // 365 of year Y gives 1000Y+365, while day 1 of year Y+1 gives 1000Y+1001.
        with(Calendar.getInstance()) {
            time = it.createdAt
            get(Calendar.DAY_OF_YEAR) + get(Calendar.YEAR) * 1000
        }
    }

    // groupBy keeps buckets in the order their first event appears in the input, so headers follow
    // the caller's ordering of events rather than being sorted by date.
    LazyColumn {
        groupedData.forEach { (_, eventsList) ->
            stickyHeader {
                // groupBy never produces an empty list, so index 0 always exists. Every event in
                // the bucket falls on the same day, so the first one serves for the header.
                val date = eventsList[0].createdAt
                StyledText(
                    text = date.toCombinedDateResource(
                        CalendarResources.relativeDays,
                        CalendarResources.monthNames
                    ),
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .background(Color.White),
                    style = TextStyleSize.TS700_XL
                )
            }

            // Items are addressed by position within the bucket with no stable key, so reordering
            // events shifts item identity.
            items(eventsList.size) { i ->
                val event = eventsList[i]

                // clickable is applied before padding, so the touch target includes the 20dp/15dp
                // padding around the row content.
                TaxEventListItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onTaxEventItemClicked(event) }
                        .padding(
                            horizontal = 20.dp,
                            vertical = 15.dp
                        ),
                    event = event
                )
            }
        }
    }
}
