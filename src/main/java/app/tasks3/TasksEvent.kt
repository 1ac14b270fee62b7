/*
 * Carries either the loaded TasksData or the ProfileError that stopped loading, and the screen
 * handles each of the two cases.
 */
package app.tasks3

import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.tasks.TasksData

/**
 * What the tasks screen learns from TasksViewModel.onLoadData.
 */
internal sealed class TasksEvent {
    data class DataLoaded(val result: TasksData) : TasksEvent()
    data class LoadError(val error: ProfileError) : TasksEvent()
}
