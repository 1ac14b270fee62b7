/*
 * Hosts the money box screen. It obtains the view model from the owner in composition and starts a
 * single load. It then collects the view model's events into a local state through the collector.
 * While that state is null it shows a loading screen, and afterwards the content, whose event
 * clicks hand the chosen event to the details route.
 */
package app.moneybox.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.moneybox.details.MoneyBoxEventHolder
import app.npd.MessagePresenter
import app.npd.widget.LoadingScreen
import app.routes.TaxDetailsRoute
import ui.navigationbar.ToolBarIcon
import ui.text.UiText
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.moneybox.MoneyBoxViewObject
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

@Composable
internal fun MoneyBoxScreen(
    navController: NavController,
    messagePresenter: MessagePresenter
) {
    val owner = LocalViewModelStoreOwner.current
    // Without a store owner there is nowhere to keep the view model across recompositions, so
    // composition fails right away.
    val viewModel: MoneyBoxViewModel = if (owner == null) {
        throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    } else {
        val context = LocalContext.current
        // Resolves the view model from the closest Kodein container of the context.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The Kodein lookup is lazy and runs only when the provider needs a new instance,
                // not on every recomposition.
                val kodeinDi by closestKodein(context)
                val instance: ViewModel by kodeinDi.instance<MoneyBoxViewModel>()
                return instance as T
            }
        }
        // The provider returns the instance already stored for this owner when there is one, so
        // the factory runs only the first time.
        ViewModelProvider(owner, factory).get(MoneyBoxViewModel::class.java)
    }
    val viewObjectState = remember {
        mutableStateOf<MoneyBoxViewObject?>(null)
    }
    // The constant key keeps this effect from restarting on recomposition. The load is started
    // before collecting, and the flow's replay of one still delivers the latest event if it was
    // emitted before collection began.
    LaunchedEffect(true) {
        viewModel.loadTaxData()
        viewModel.events.collect(
            MoneyBoxEventCollector(
                messagePresenter = messagePresenter,
                viewObjectState = viewObjectState
            )
        )
    }
    // The state stays null until a Loaded event arrives, so failures alone keep the loading view
    // up.
    if (viewObjectState.value == null) {
        LoadingScreen(
            toolBarIcon = ToolBarIcon.Back,
            toolbarText = UiText(
                R.string.tax_title
            ),
            onIconClick = {
                navController.popBackStack()
            }
        )
    } else {
        // The state was checked as non-null just above, which is what the non-null assertion
        // relies on.
        MoneyBoxContent(
            viewObject = viewObjectState.value!!,
            onBackButtonClicked = {
                navController.popBackStack()
            },
            onTaxEventItemClicked = { event ->
                MoneyBoxEventHolder.event = event
                navController.navigate(TaxDetailsRoute.taxDetailsPath(event.id))
            }
        )
    }
}
