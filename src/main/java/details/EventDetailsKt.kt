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

import calendar.toCombinedDateTimeResource
import moneybox.moneyBoxEventDetailsContent
import app.npd.CalendarResources

import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.MoneyBoxEvent
import com.belbemex.bank.npd.events.TaskEvent

import links.ExternalLinks

import o0.b_2

import t0.m1_2

import ui.navigationbar.ToolBarIcon
import ui.navigationbar.BelbemexNavigationBar as AppNavigationBar
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText

@Composable
public fun EventDetailsContent(
    viewObject: EventViewObject,
    onBackClicked: () -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(m1_2.b.h())
    ) {
        // FNS events always show the fixed R.string.fns title. Other events show their own title.
        AppNavigationBar(
            title = if (viewObject is EventViewObject.FnsEvent) UiText(R.string.fns) else viewObject.title.fromText(),
            closeCrossIcon = ToolBarIcon.iconResourceProvider,
            onCallBack = onBackClicked
        )
        when (viewObject) {
            is TaskEvent -> throw RuntimeException("Мы не должны сюда попадать. Ивенты по задачам отображаются отдельно")
            is EventViewObject.FnsEvent -> Column(Modifier) {
                FnsDetailsContent(viewObject = viewObject)
            }
            is MoneyBoxEvent -> {
                // Read during composition because the click lambda cannot read a CompositionLocal.
                val context = LocalContext.current
                moneyBoxEventDetailsContent(viewObject = viewObject,
                    onMoreDetailsAction = { ExternalLinks.openBlank(context) }, null)
            }
            else -> TODO("Получить дизайны и сделать экраны для оставшихся видов ивентов")
        }
    }
}

@Composable
public fun FnsDetailsContent(viewObject: EventViewObject.FnsEvent) {
    Column(Modifier.padding(start = 20.dp, end = 20.dp)) {
        Spacer(modifier = Modifier.height(15.dp))
        Row(verticalAlignment = b_2.a.a()) {
            // weight(1f) lets the date take the remaining width, which pushes the icon to the end
            // of the row.
            StyledText(
                style = TextStyleSize.TS500_S, modifier = Modifier.weight(1f), text = viewObject.createdAt.toCombinedDateTimeResource(
                    relativeDays = CalendarResources.relativeDays,
                    monthNames = CalendarResources.monthNames
                )
            )
            // The empty content description marks the icon as decorative for accessibility.
            Image(painter = painterResource(id = R.drawable.ic_tax), "")
        }
        Spacer(modifier = Modifier.height(20.dp))
        StyledText(
            style = TextStyleSize.TS500_L, text = viewObject.title.fromText()
        )
        Spacer(modifier = Modifier.height(15.dp))
        StyledText(
            style = TextStyleSize.TS500_S, text = viewObject.text.fromText()
        )
    }
}
