/*
 * Shows one money box event: on first composition it asks the view model to load data and collects
 * its results into local state. Until an event arrives, a loading screen with the same back arrow
 * and title is drawn. A success result fills the state and switches to the details content, while
 * a failure shows an error and pops the back stack.
 */
package app.moneybox.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.events.MoneyBoxEvent
import links.ExternalLinks
import app.npd.widget.LoadingScreen
import app.npd.MessagePresenter
import ui.text.UiText
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon

/**
 * `MoneyBoxEventDetailsScreen` - экран детализации события копилки
 *
 * Экран загружает и отображает детали выбранного события копилки.
 *
 * Также отображает кнопку возврата назад в панели навигации
 */

@Composable
fun MoneyBoxEventDetailsScreen(
    navController: NavController,
    messagePresenter: MessagePresenter
) {
    val context = LocalContext.current
    val viewModel = viewModel<MoneyBoxEventDetailsViewModel>()
    // Null means nothing has arrived yet and selects the loading branch below.
    val event = remember { mutableStateOf<MoneyBoxEvent?>(null) }

    // Key true runs this once; collect keeps it suspended while the screen is shown.
    LaunchedEffect(true) {
        // The flow replays its last value, so a result emitted before collect starts is still
        // received.
        viewModel.loadData()
        viewModel.events.collect {
            when (it) {
                is ScreenResult.Success -> event.value = it.event
                is ScreenResult.Failure -> {
                    messagePresenter.showError(it.error.flattenErrors())
                    navController.popBackStack()
                }
            }
        }
    }

    val moneyBoxEvent = event.value

    when {
        moneyBoxEvent != null -> {
            MoneyBoxEventDetailsContent(
                event = moneyBoxEvent,
                onOpenMyTaxButtonClicked = { ExternalLinks.openMyTax(context) },
                topBar = {
                    BelbemexNavigationBar(
                        icon = ToolBarIcon.back(),
                        title = UiText(R.string.tax_title),
                        onBackClick = {
                            navController.popBackStack()
                        }
                    )
                }
            )
        }
        else -> LoadingScreen(
            ToolBarIcon.back(),
            UiText(R.string.tax_title),
            onIconClick = {
                navController.popBackStack()
            }
        )
    }
}
