/*
 * Shows the profile screen, switching between a retry view, a loading view and the profile content
 * according to a screen state held in this composable. One launched effect requests the profile
 * from the view model and then collects two of its event streams: load results, which set the
 * screen state, and logout events, which change the session state of the shared main view model.
 * In the content branch, each profile action becomes either a navigation call or a logout request.
 */
package profile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.profile.ProfileData
import com.belbemex.bank.npd.profile.UserStatus
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.StatusRoute
import navigation.LocalMainViewModel
import app.routes.AccountRoute
import app.routes.DocumentsRoute
import app.routes.EditRoute
import app.routes.FaqRoute
import app.routes.FeedbackRoute
import app.routes.ProfileMgCountryChooseRoute
import app.routes.TaxRoute
import app.npd.main.SessionState
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreenWithoutToolbar

@Composable
fun ProfileScreen(
    contentPadding: PaddingValues = PaddingValues(0.dp),
    navController: NavController,
    messagePresenter: MessagePresenter,
) {
    val viewModel: ProfileViewModel = viewModel()
    val mainVm = LocalMainViewModel.current
    // Both the load-result collector and the reload button write this state, and it alone decides
    // which branch below is drawn.
    val screenState = rememberMutableScreenState()
    // The constant key starts the load and both collectors once when the screen enters
    // composition, so recomposition does not restart them.
    LaunchedEffect(true) {
        viewModel.loadData()
        // Each collector runs in its own child coroutine because collect suspends for as long as
        // its flow is active, so a second collect after it in the same coroutine might never
        // start.
        launch {
            viewModel.logoutEvents.collect { isLoggedOut ->
                if (isLoggedOut) {
                    // Only a true value acts, and its one effect here is setting the shared
                    // session state to LoadingState.
                    mainVm.state.update {
                        SessionState.LoadingState
                    }
                }
            }
        }
        launch {
            viewModel.uiEvents.collect { event ->
                when (event) {
                    is ProfileLoadState.Loaded -> {
                        screenState.value = AsyncResult.Success(event.profileData)
                    }

                    is ProfileLoadState.Error -> {
                        // The error is turned into message text before it is shown.
                        val errorMessage = ErrorMessageMapper.mapError(event.error)
                        messagePresenter.showErrorMessage(errorMessage)
                        // Here Error means the load failed: the error message is shown, then the
                        // retry view below.
                        screenState.value = AsyncResult.Error
                    }
                }
            }
        }
    }
    when (val state = screenState.value) {
        // Loading the profile failed: offer a retry
        is AsyncResult.Error -> {
            // A reload starts a new load and returns to Idle, so the loading view shows until the
            // still-running collector receives the next result.
            ErrorScreen(
                onReloadClick = {
                    viewModel.loadData()
                    screenState.value = AsyncResult.Idle
                },
            )
        }

        // Profile is being loaded
        is AsyncResult.Idle -> {
            LoadingScreenWithoutToolbar(paddingValues = contentPadding)
        }

        is AsyncResult.Success<*> -> {
            // The cast holds because the only place this screen sets Success wraps
            // event.profileData.
            val profileData = state.result as ProfileData
            ProfileContent(
                padding = contentPadding,
                profileData = profileData,
                taxStatus = viewModel.taxStatus.collectAsState(null).value,
                onProfileAction = { action ->
                    when (action) {
                        is ProfileAction.StatusNotice -> {
                            // StatusNotice navigates only for these three statuses; any other status
                            // leaves the user on this screen.
                            if (profileData.userStatus == UserStatus.NoRequisites) {
                                // NoRequisites opens the same route as the Account action.
                                navController.navigate(AccountRoute.route)
                            } else if (profileData.userStatus == UserStatus.NotConnected || profileData.userStatus == UserStatus.NotNpd) {
                                // The status is passed into the route so the status screen can
                                // tell NotConnected from NotNpd.
                                navController.navigate(StatusRoute.buildRoute(profileData.userStatus))
                            }
                        }

                        is ProfileAction.Feedback -> {
                            navController.navigate(FeedbackRoute.route)
                        }

                        is ProfileAction.Faq -> {
                            navController.navigate(FaqRoute.route)
                        }

                        is ProfileAction.Documents -> {
                            navController.navigate(DocumentsRoute.route)
                        }

                        is ProfileAction.Account -> {
                            navController.navigate(AccountRoute.route)
                        }

                        is ProfileAction.Edit -> {
                            navController.navigate(EditRoute.route)
                        }

                        is ProfileAction.Moneybox -> {
                            // With a moneybox the tax route opens; without one the user is sent to
                            // choose a country first.
                            navController.navigate(if (profileData.hasMoneybox) TaxRoute.route else ProfileMgCountryChooseRoute.route)
                        }

                        is ProfileAction.Logout -> viewModel.logout()
                    }
                },
            )
        }
    }
}
