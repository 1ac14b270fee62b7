/*
 * Composes the tasks tab. It gets TasksViewModel through a ViewModelProvider whose factory looks
 * the instance up in Kodein, starts loading once and collects two view model streams. loggedOut
 * resets the shared session in the main view model. events switch the screen state between loaded
 * content and the error screen, and copy the view model's task lists into local state. Success
 * draws TasksContent and routes its callbacks to navigation or back to the view model, Error draws
 * a retry screen and Idle shows loading. Data therefore runs from the view model through events
 * and state to the content.
 */
package app.tasks3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController

import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.tasks.TasksData
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.TaskViewObject

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreenWithoutToolbar
import app.npd.main.SessionState
import navigation.LocalMainViewModel
import navigation.StatusRoute
import app.routes.AccountRoute
import tasks.navigation.TaskDetailsRoute
import tasks.navigation.FiltersRoute

import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * paddingValues reaches the content and the loading screen, but the error screen is drawn without
 * it.
 */
@Composable
fun TasksScreen(
    paddingValues: PaddingValues,
    navController: NavController,
    messagePresenter: MessagePresenter,
) {

    // This throws IllegalStateException with the message below when the screen is composed outside
    // any ViewModelStoreOwner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val context = LocalContext.current
    // The view model is resolved from the closest Kodein container of the context
    val viewModel: TasksViewModel = ViewModelProvider(viewModelStoreOwner, object : ViewModelProvider.Factory {
        // ViewModelProvider keeps the created instance in the owner's store. create therefore runs
        // only the first time for this owner, and later compositions get the stored view model.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Both delegates are lazy, so the container and the instance are looked up only when
            // the return line reads instance.
            val kodeinDi by closestKodein(context)
            val instance by kodeinDi.instance<TasksViewModel>()
            // The cast is unchecked. It holds because get below asks for TasksViewModel.
            return instance as T
        }
    }).get(TasksViewModel::class.java)

    // This comes from a composition local, so the logout reset below reaches session state that
    // lives outside this screen.
    val mainViewModel = LocalMainViewModel.current

    // These lists are captured at first composition and reassigned only on a Success event.
    // Changes in the view model show up only after the next Success.
    var exchangeTasks by remember { mutableStateOf(viewModel.exchangeTasks) }
    var inWorkTasks by remember { mutableStateOf(viewModel.inWorkTasks) }
    var doneTasks by remember { mutableStateOf(viewModel.doneTasks) }

    // This state decides which of the content, error or loading screens is composed below.
    var state by rememberMutableScreenState()

    // Events block
    LaunchedEffect(true) {
        // The effect key is constant, so loading and both collectors start once while the screen
        // stays in composition.
        viewModel.onLoadData()
        // Each collector runs in its own child coroutine, so both collect at the same time. Both
        // are cancelled when the effect leaves composition.
        launch {
            viewModel.loggedOut.collect {
                // Only a true value acts. It resets the shared session state to loading.
                if (it) {
                    // update sets the new value through the state flow's atomic update, and the
                    // lambda ignores the old value.
                    mainViewModel.state.update { SessionState.LoadingState }
                }
            }
        }

        launch {
            viewModel.events.collect { event ->
                when (event) {
                    is TasksEvent.DataLoaded -> {
                        // All four writes run with no suspension between them, so the next
                        // composition sees the new state together with the new lists.
                        state = AsyncResult.Success(event.result)
                        exchangeTasks = viewModel.exchangeTasks
                        inWorkTasks = viewModel.inWorkTasks
                        doneTasks = viewModel.doneTasks
                    }

                    is TasksEvent.LoadError -> {
                        // A missing contractor profile logs out instead of showing a message.
                        if (event.error is ProfileError.ContractorProfileNotFound) {
                            // Neither a message nor a state change happens on this path, so the
                            // screen keeps showing what it had.
                            viewModel.onLogout()
                        } else {
                            messagePresenter.showErrorMessage(ErrorMessageMapper.mapProfileError(event.error))
                            // Error is the state this screen draws as the error screen with a
                            // retry button.
                            state = AsyncResult.Error
                        }
                    }
                }
            }
        }
    }

    // Content block
    when (val currentState = state) {
        is AsyncResult.Success<*> -> {
            // The cast requires every Success event here to carry TasksData. Any other payload
            // throws.
            val data = currentState.result as TasksData
            // userStatus and the filter values come from the event payload, while the lists come
            // from the remembered copies taken from the view model. Avito tasks add isAvito = true
            // to the details route. A click on a task of any other type navigates nowhere.
            TasksContent(
                userStatus = data.userStatus,
                contentPadding = paddingValues,
                exchangeTasks = exchangeTasks,
                inWorkTasks = inWorkTasks,
                doneTasks = doneTasks,
                hasActiveFilters = data.hasFilters,
                filtersCount = data.filtersCount,
                onTaskClicked = {
                    when (it) {
                        is TaskViewObject -> navController.navigate(
                            TaskDetailsRoute.buildRoute(
                                taskId = it.id
                            )
                        )

                        is AvitoTaskViewObject -> navController.navigate(
                            TaskDetailsRoute.buildRoute(
                                taskId = it.id,
                                isAvito = true
                            )
                        )
                    }
                },
                onRefresh = { viewModel.onLoadData() },
                onFilterClick = {
                    navController.navigate(
                        FiltersRoute.route
                    )
                },
                onClearFiltersClick = { viewModel.onClearFilters() },
                onErrorClick = {
                    when (data.userStatus) {
                        // Without requisites the user is sent to the account screen. Statuses
                        // other than the three handled here do nothing on click.
                        UserStatus.NoRequisites -> navController.navigate(AccountRoute.route)
                        // Both statuses open the same status route, built from the status itself.
                        // For example, NotNpd becomes StatusRoute.buildRoute(NotNpd).
                        UserStatus.NotConnected, UserStatus.NotNpd -> navController.navigate(
                            StatusRoute.buildRoute(data.userStatus)
                        )

                        else -> {}
                    }
                },
            )
        }

        is AsyncResult.Error -> {
            // Retry restarts loading and switches to Idle, which shows the loading screen until
            // the next event arrives.
            ErrorScreen(onReloadClick = {
                viewModel.onLoadData()
                state = AsyncResult.Idle
            })
        }

        is AsyncResult.Idle -> LoadingScreenWithoutToolbar(paddingValues)
        else -> {}
    }
}
