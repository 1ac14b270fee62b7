package com.belbemex.bank.npd.events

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
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreenWithoutToolbar
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import eventnav.DetailsRoute
import events.EventsContent
import kotlinx.coroutines.flow.FlowCollector
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

@Composable
fun EventsScreen(
    paddingValues: PaddingValues,
    navController: NavController,
    messagePresenter: MessagePresenter
) {
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val context = LocalContext.current
    // The view model is resolved from the closest Kodein container of the context
    val viewModel = ViewModelProvider(viewModelStoreOwner, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val kodeinDi by closestKodein(context)
            val instance: EventsViewModel by kodeinDi.instance()
            return instance as T
        }
    }).get(EventsViewModel::class.java)
    var pagingData by remember { mutableStateOf(viewModel.pagingData) }
    var screenState by rememberMutableScreenState()
    LaunchedEffect(true) {
        viewModel.onLoadData()
        viewModel.events.collect(object : FlowCollector<EventsState> {
            override suspend fun emit(value: EventsState) {
                when (value) {
                    is EventsState.EventsLoaded -> {
                        screenState = AsyncResult.Success(value)
                        pagingData = viewModel.pagingData
                    }
                    is EventsState.Error -> {
                        messagePresenter.showErrorMessage(ErrorMessageMapper.mapEventError(value.error))
                        screenState = AsyncResult.Error
                    }
                }
            }
        })
    }
    when (val asyncResult = screenState) {
        is AsyncResult.Success<*> -> {
            EventsContent(
                paddingValues = paddingValues,
                totalUnread = (asyncResult.result as EventsState.EventsLoaded).totalUnread,
                events = pagingData,
                onEventClicked = { eventViewObject ->
                    viewModel.onReadEvent(eventViewObject.id)
                    when (eventViewObject) {
                        is EventViewObject.CustomerUpdatedTaskEvent -> {
                            navController.navigate(DetailsRoute.eventTaskRoute(eventViewObject.id, eventViewObject.taskId))
                        }
                        is EventViewObject.ContractorTaskCancelledEvent -> {
                            navController.navigate(DetailsRoute.deletedTaskRoute(eventViewObject.id))
                        }
                        is TaskEvent -> {
                            navController.navigate(DetailsRoute.taskRoute(eventViewObject.taskId))
                        }
                        else -> {
                            navController.navigate(DetailsRoute.noTaskRoute(eventViewObject.id))
                        }
                    }
                },
                onRetry = {
                    viewModel.onLoadData()
                }
            )
        }
        is AsyncResult.Error -> {
            ErrorScreen {
                viewModel.onLoadData()
                screenState = AsyncResult.Loading
            }
        }
        is AsyncResult.Loading -> {
            LoadingScreenWithoutToolbar(paddingValues)
        }
    }
}
