/*
 * Draws the tax money-box screen: a header, the current balance, a link that opens an explanation
 * sheet, and the list of tax events. MoneyBoxContent places its whole column inside NpdBottomSheet
 * and passes HowToPayTaxBottomSheetContent as the sheet body. The sheet starts hidden and opens
 * only when the link is tapped. Back presses and event taps go straight to the caller's lambdas,
 * so the only state held here is the sheet state.
 */
package app.moneybox.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import money.format.formatRubles
import app.npd.widget.NpdBottomSheet
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.events.MoneyBoxEvent
import com.belbemex.bank.npd.profile.moneybox.MoneyBoxViewObject
import kotlinx.coroutines.launch
import theme.getTextFieldBorderColor
import ui.link.LinkText
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText

/**
 * Static sheet body with no parameters: a title, a 1 dp divider in the text-field border color,
 * then the explanation. All text is hard-coded rather than taken from string resources.
 */
@Composable
internal fun HowToPayTaxBottomSheetContent() {
    Column {
        StyledText(
            modifier = Modifier
                .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 15.dp),
            text = fromText("Как платятся ваши налоги?"),
            style = TextStyleSize.TS700_L,
        )
        Divider(
            color = getTextFieldBorderColor(),
            thickness = 1.dp
        )
        // The body says 6% of each incoming payment is set aside and paid automatically, unless
        // the user also works with counterparties outside the app and must pay taxes there
        // themselves.
        StyledText(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 15.dp),
            text = fromText(
                "Автоматически! Мы откладываем 6% в копилку с каждого поступления. В конце месяца в нужный момент мы сами всё оплатим — вам ничего делать не нужно, если вы получаете деньги только через наше приложения.\n" +
                    "\n" +
                    " Если вы работаете с контрагентами не только через Примербанк, то платить налоги нужно через приложение «Мой Налог» — не волнуйтесь, это быстро и легко. В таком случае мы отправим вам деньги из копилки на расчётный счёт, чтобы вы всё оплатили сами."
            ),
            style = TextStyleSize.TS400_M,
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun MoneyBoxContent(
    viewObject: MoneyBoxViewObject,
    onBackButtonClicked: () -> Unit,
    onTaxEventItemClicked: (MoneyBoxEvent) -> Unit,
) {
    // Remembered so the shown or hidden value survives recomposition; starting as Hidden keeps the
    // sheet closed when the screen first appears.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // show() is a suspend function and onClick is not, so the link launches it here; this scope is
    // cancelled when the composable leaves the composition.
    val scope = rememberCoroutineScope()

    NpdBottomSheet(
        sheetContent = { HowToPayTaxBottomSheetContent() },
        sheetState = sheetState,
    ) {
        // Full width with a white background, so the column paints over the sheet's scrim area
        // beneath it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            BelbemexNavigationBar(
                icon = ToolBarIcon.back(),
                title = UiText(R.string.tax_title),
                onBackClick = onBackButtonClicked
            )
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = fromText("В копилке"),
                style = TextStyleSize.TS500_2XL,
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = fromText(formatRubles(viewObject.taxMoneyBoxCash)),
                style = TextStyleSize.TS500_M,
            )
            Spacer(modifier = Modifier.height(30.dp))

            // Tapping runs sheetState.show() in a new coroutine, which opens the explanation sheet
            // over this column.
            LinkText(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .wrapContentWidth(),
                text = fromText("Как платятся налоги?"),
                style = TextStyleSize.TS500_L,
                onClick = {
                    scope.launch { sheetState.show() }
                }
            )

            Spacer(modifier = Modifier.height(60.dp))
            // Passes the events and the tap callback through unchanged; each row is drawn by
            // MoneyBoxEventsList.
            MoneyBoxEventsList(viewObject.events, onTaxEventItemClicked)
        }
    }
}
