/*
 * Draws an event's details screen: a white column with a navigation bar, then a body chosen by
 * event kind. FNS events, and kinds without a layout of their own, use FnsDetailsContent: the
 * created date, the tax icon for FNS events only, then the title and text. Money-box events use
 * the money-box content, with its button wired to ExternalLinks.openMyTax. Task events must not
 * reach this screen and throw.
 */
package details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.calendar.months.toCombinedDateTimeResource
import app.moneybox.details.MoneyBoxEventDetailsContent
import app.npd.CalendarResources

import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.MoneyBoxEvent
import com.belbemex.bank.npd.events.TaskEvent

import links.ExternalLinks

import androidx.compose.ui.Alignment

import androidx.compose.ui.graphics.Color

import ui.navigationbar.ToolBarIcon
import ui.navigationbar.BelbemexNavigationBar
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText

/**
 * onBackClicked is bound to the bar's close icon.
 */
@Composable
public fun EventDetailsContent(
    viewObject: EventViewObject,
    onBackClicked: () -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // FNS events always show the fixed R.string.fns title. Other events show their own title.
        BelbemexNavigationBar(
            title = if (viewObject is EventViewObject.FnsEvent) UiText(R.string.fns) else viewObject.title.fromText(),
            icon = ToolBarIcon.Close,
            onBackClick = onBackClicked
        )
        // Branch order matters: TaskEvent is tested first and FnsEvent before else. The else
        // branch also uses FnsDetailsContent, but there the tax icon is left out because the
        // object is not an FnsEvent.
        when (viewObject) {
            is TaskEvent -> throw RuntimeException("Мы не должны сюда попадать. Ивенты по задачам отображаются отдельно")
            is EventViewObject.FnsEvent -> Column(Modifier) {
                FnsDetailsContent(viewObject = viewObject)
            }
            is MoneyBoxEvent -> {
                // Read during composition because the click lambda cannot read a CompositionLocal.
                val context = LocalContext.current
                MoneyBoxEventDetailsContent(event = viewObject,
                    onOpenMyTaxButtonClicked = { ExternalLinks.openMyTax(context) }, null)
            }
            else -> FnsDetailsContent(viewObject = viewObject)
        }
    }
}

/**
 * Shared body for FNS and fallback events: date row, title and text inside 20 dp side padding,
 * separated by 15, 20 and 15 dp gaps.
 */
@Composable
public fun FnsDetailsContent(viewObject: EventViewObject) {
    Column(Modifier.padding(start = 20.dp, end = 20.dp)) {
        Spacer(modifier = Modifier.height(15.dp))
        // The date text comes from createdAt through toCombinedDateTimeResource, using the
        // relative day and month name resources.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the date take the remaining width, which pushes the icon to the end
            // of the row.
            StyledText(
                style = TextStyleSize.TS500_S, modifier = Modifier.weight(1f), text = viewObject.createdAt.toCombinedDateTimeResource(
                    dayNames = CalendarResources.relativeDays,
                    monthNames = CalendarResources.monthNames
                )
            )
            // The empty content description marks the icon as decorative for accessibility.
            if (viewObject is EventViewObject.FnsEvent) Image(painter = painterResource(id = R.drawable.ic_tax), "")
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The title uses the larger style and the body text below it the smaller one.
        StyledText(
            style = TextStyleSize.TS500_L, text = viewObject.title.fromText()
        )
        Spacer(modifier = Modifier.height(15.dp))
        StyledText(
            style = TextStyleSize.TS500_S, text = viewObject.text.fromText()
        )
    }
}
