/*
 * Drives the profile edit screen from the view model's event flow. On first composition the effect
 * asks the view model to load data and then collects its events into a ProfileEventCollector. The
 * collector writes the shared screen state holder that this composable reads to pick the loading,
 * error or content view. The save button in the content passes a ProfileDataBundle into the
 * remembered save handle, which calls the view model's save, and the collector reports the result
 * back through that same handle.
 */
package profile.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.belbemex.bank.npd.R
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import state.StateConsumer
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import com.belbemex.bank.npd.core.viewModel
import ui.navigationbar.ToolBarIcon
import ui.text.UiText
import androidx.navigation.NavController

@Composable
fun EditProfileScreen(navController: NavController, messagePresenter: MessagePresenter) {
    val vm: EditProfileViewModel = viewModel()
    // The collector receives this holder as a MutableState, so its writes and the assignments
    // below update the same state.
    val screenStateHolder = rememberMutableScreenState()
    var state by screenStateHolder
    // remember keeps a single StateConsumer across recompositions, so the collector created once
    // in the effect and the content's save button share one instance.
    val saveHandle = remember {
        StateConsumer<ProfileDataBundle, Unit, Unit> { vm.onSaveProfile(it.newProfileData, it.newPassportData) }
    }
    // The constant key makes the effect run once per entry into composition, and collect suspends
    // until the effect is cancelled when the screen leaves.
    LaunchedEffect(true) {
        vm.onLoadData()
        vm.events.collect(ProfileEventCollector(messagePresenter, saveHandle, navController, screenStateHolder))
    }
    // Idle shows the loading screen; Error is set after a profile load error and shows the error
    // screen, whose retry reloads and returns to Idle.
    when (val screenState = state) {
        is AsyncResult.Idle -> {
            LoadingScreen(ToolBarIcon.back(), UiText(R.string.profile_edit_title), { navController.popBackStack() })
        }

        is AsyncResult.Error -> {
            ErrorScreen(
                title = stringResource(R.string.profile_edit_title),
                toolBarIcon = ToolBarIcon.back(),
                onIconClick = { navController.popBackStack() },
                onReloadClick = {
                    vm.onLoadData()
                    state = AsyncResult.Idle
                })
        }

        is AsyncResult.Success<*> -> with(screenState.result as EditProfileData) {
            // The cast holds because the collector's DataReceived branch is the only shown writer
            // of Success, and it stores an EditProfileData; moneyboxData is passed on as the
            // passport data.
            EditProfileContent(
                profile = profile,
                selectedCities = selectedCities,
                passportData = moneyboxData,
                onSaveButtonHandle = saveHandle,
                cities = this.cities,
                activityList = activities,
                onBackButtonClicked = { navController.popBackStack() }
            )
        }
    }
}
