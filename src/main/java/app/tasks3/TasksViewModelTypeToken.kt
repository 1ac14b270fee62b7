package app.tasks3

import org.kodein.di.TypeReference

/**
 * The subclass keeps TasksViewModel as a runtime type, so Kodein can resolve the binding.
 */
internal class TasksViewModelTypeToken : TypeReference<TasksViewModel>()
