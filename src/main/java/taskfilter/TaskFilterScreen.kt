/*
 * Shows a task-filter screen that loads its data through a view model and switches between
 * loading, content and error layouts. A launched effect starts loading, then collects the view
 * model's state flow and turns each TaskFilterState into an AsyncResult held in screenState. Error
 * states also push a mapped message through the message presenter. The composition below reads
 * screenState to pick the layout. Applying filters saves them through the view model's filter
 * repository and then navigates up.
 */
package taskfilter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import ui.navigationbar.ToolBarIcon
import ui.text.UiText

@Composable
fun TaskFilterScreen(
    navController: NavController,
    messagePresenter: MessagePresenter,
) {
    val viewModel: TaskFilterViewModel = viewModel()
    var screenState by rememberMutableScreenState()

    // Keyed on the constant true, the effect runs once per entry into composition, so
    // recomposition does not restart loading or the collection; collect suspends for as long as
    // the effect lives.
    LaunchedEffect(true) {
        viewModel.onLoadData()
        viewModel.state.collect {
            screenState = when (it) {
                is TaskFilterState.FilterError -> {
                    messagePresenter.showErrorMessage(
                        ErrorMessageMapper.mapError(it.error)
                    )
                    // Both error states map to Error, which renders the error screen with retry.
                    // The error text itself goes through the message presenter.
                    AsyncResult.Error
                }
                is TaskFilterState.FiltersObtained -> {
                    AsyncResult.Success(it)
                }
                is TaskFilterState.ProfileLoadError -> {
                    messagePresenter.showErrorMessage(
                        ErrorMessageMapper.mapError(it.error)
                    )
                    AsyncResult.Error
                }
            }
        }
    }

    when (screenState) {
        is AsyncResult.Idle -> {
            LoadingScreen(
                toolBarIcon = ToolBarIcon.back(),
                toolbarText = UiText(R.string.filter_title),
                onIconClick = { navController.navigateUp() }
            )
        }
        is AsyncResult.Success<*> -> {
            // The cast relies on Success being built only from FiltersObtained in the collector
            // above; a Success holding any other payload would throw ClassCastException here.
            val filtersObtained =
                (screenState as AsyncResult.Success<*>).result as TaskFilterState.FiltersObtained
            TaskFilterContent(
                filtersObtained.currentFilters,
                filtersObtained.activities,
                filtersObtained.cities,
                onBackButtonClick = { navController.navigateUp() },
                onApplyFiltersClicked = {
                    viewModel.filterRepository.saveFilters(it)
                    navController.navigateUp()
                },
            )
        }
        // AsyncResult.Error shows the error screen with a retry action
        is AsyncResult.Error -> {
            ErrorScreen(
                title = stringResource(R.string.filter_title),
                toolBarIcon = ToolBarIcon.back(),
                onIconClick = { navController.navigateUp() },
                onReloadClick = {
                    viewModel.onLoadData()
                    screenState = AsyncResult.Idle
                }
            )
        }
    }
}
