package taskfilter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.npd.MessagePresenter
import app.npd.AsyncResult as ScreenState
import app.npd.rememberMutableScreenState
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import q3.m_2
import ui.navigationbar.ToolBarIcon
import ui.text.UiText

@Composable
fun TaskFilterScreen(
    navController: m_2,
    showInfoLoadingHandle: MessagePresenter,
) {
    val viewModel: TaskFilterViewModel = viewModel()
    var screenState by rememberMutableScreenState()

    // Keyed on a constant, so the effect starts once while the screen stays in composition and is
    // cancelled when it leaves.
    LaunchedEffect(true) {
        // This call comes before collect because code after collect runs only once the flow
        // completes.
        viewModel.onLoadData()
        viewModel.state.collect {
            screenState = when (it) {
                is TaskFilterState.FilterError -> {
                    showInfoLoadingHandle.showErrorMessage(
                        ErrorMessageMapper.mapError(it.error)
                    )
                    // Both error states map to Loading, which renders the error screen with retry.
                    // The error text itself goes through the message presenter.
                    ScreenState.Loading
                }
                is TaskFilterState.FiltersObtained -> {
                    ScreenState.Success(it)
                }
                is TaskFilterState.ProfileLoadError -> {
                    showInfoLoadingHandle.showErrorMessage(
                        ErrorMessageMapper.mapError(it.error)
                    )
                    ScreenState.Loading
                }
            }
        }
    }

    when (screenState) {
        is ScreenState.Idle -> {
            LoadingScreen(
                toolbar = ToolBarIcon.standard(),
                title = UiText(R.string.filter_title),
                onBack = { navController.a0() }
            )
        }
        is ScreenState.Success<*> -> {
            // The cast holds because the collector above builds Success only from FiltersObtained.
            val filtersObtained =
                (screenState as ScreenState.Success<*>).result as TaskFilterState.FiltersObtained
            taskFilterContent(
                filtersObtained.currentFilters,
                filtersObtained.activities,
                filtersObtained.cities,
                onClose = { navController.a0() },
                onSave = {
                    viewModel.filterRepository.saveFilters(it)
                    navController.a0()
                },
            )
        }
        // ScreenState.Loading shows the error screen with a retry action
        is ScreenState.Loading -> {
            // Retry resets to Idle so the loading screen shows until the collector receives the
            // next state.
            ErrorScreen(
                title = stringResource(R.string.filter_title),
                toolbar = ToolBarIcon.standard(),
                onBack = { navController.a0() },
                onRetry = {
                    viewModel.onLoadData()
                    screenState = ScreenState.Idle
                }
            )
        }
    }
}
