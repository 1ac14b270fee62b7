/*
 * Loads region and activity lists through the view model, shows a loading screen until they
 * arrive, then renders the selection content. The content passes the chosen region and activities
 * to a remembered consumer, which asks the view model to save them. One collector handles
 * view-model events: received data fills the remembered state, either error notifies the consumer
 * and shows a message, and a successful save notifies the consumer and opens PIN creation.
 */
package zennonor

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.npd.MessagePresenter
import app.npd.widget.LoadingScreenWithoutToolbar
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.registration.zennonor.RegionActivitiesData
import registration.navigation.PhoneRoute
import registration.navigation.PinCreateRoute
import state.StateConsumer

@Composable
fun RegionActivitiesScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter
) {
    val viewModel = viewModel<RegionActivitiesViewModel>()
    // Null means no data yet; only DataReceived sets it, always to a non-null value, so the
    // loading screen is not shown again afterwards.
    val dataStorage = remember { mutableStateOf<RegionActivitiesData?>(null) }
    val stateConsumer = remember {
        // The content calls this with its selection; the save outcome reaches the consumer later
        // through onSuccess or onError.
        StateConsumer<RegionActivitiesResult, Unit, Unit> { result ->
            viewModel.onSaveRegionAndWorkKind(result.region, result.activities)
        }
    }

    // The constant key runs this block once while the screen stays composed; collect suspends
    // until it leaves.
    LaunchedEffect(true) {
        viewModel.onLoadData()
        viewModel.events.collect { event ->
            when (event) {
                is RegionActivitiesEvent.DataReceived -> dataStorage.updateData(event.data)
                is RegionActivitiesEvent.Error -> {
                    stateConsumer.onError(Unit)
                    val errorMessage = ErrorMessageMapper.mapProfileError(event.error)
                    messagePresenter.showErrorMessage(errorMessage)
                }

                is RegionActivitiesEvent.ProfileSaveError -> {
                    stateConsumer.onError(Unit)
                    val errorMessage = ErrorMessageMapper.mapProfileError(event.error)
                    messagePresenter.showErrorMessage(errorMessage)
                }

                RegionActivitiesEvent.ProfileSaved -> {
                    stateConsumer.onSuccess(Unit)
                    navController.navigate(PinCreateRoute.route) {
                        // Removes the destinations above the phone route, which itself stays
                        // because inclusive is not set.
                        popUpTo(PhoneRoute.route)
                    }
                }
            }
        }
    }

    when (val data = dataStorage.getData()) {
        null -> LoadingScreenWithoutToolbar(contentPadding)
        else -> RegionActivitiesContent(
            modifier = Modifier.padding(contentPadding),
            citiesList = data.regions,
            activitiesList = data.activities,
            onBackClick = {
                navController.popBackStack()
            },
            completeHandle = stateConsumer
        )
    }
}

private fun MutableState<RegionActivitiesData?>.getData() = this.value

private fun MutableState<RegionActivitiesData?>.updateData(value: RegionActivitiesData) {
    this.value = value
}
