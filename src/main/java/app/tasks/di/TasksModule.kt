/*
 * Kodein bindings for the task lists, filters, task details and receipts. The four singleton
 * bindings are created on first lookup and then shared, while every view model and paging source
 * is a provider that builds a new object per lookup. The three paging sources differ only in
 * TasksType and are told apart by string tags. Bindings resolve lazily, so their declaration order
 * does not matter.
 */
package app.tasks.di

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

import com.belbemex.bank.npd.tasks.filter.FilterRepository
import com.belbemex.bank.npd.tasks.repository.TasksType

import app.auth.session.CurrentUserRepository
import app.receipts.ReceiptFileStore
import app.tasks.TasksRepository
import app.tasks2.TasksPagingSource
import app.tasks3.TasksViewModel
import receipt.ReceiptViewModel
import taskdetails.TaskDetailsViewModel
import taskfilter.TaskFilterViewModel
import tasks.TasksService
import tasks.tasksApiConfig

internal object TasksModule {
    /**
     * Named after TasksModule's class; a container must add it to get these bindings.
     */
    internal val module = Kodein.Module(javaClass.name) {

        import(tasksApiConfig)

        bind<TasksRepository>() with singleton {
            // TasksService is not bound in this block; if the container lacks it, Kodein throws
            // when this singleton is first requested.
            val apiClient: TasksService = instance()
            TasksRepository(tasksApi = apiClient)
        }

        // Lookups must pass this exact tag, because an untagged TasksPagingSource request matches
        // none of the three bindings.
        bind<TasksPagingSource>(tag = "EXCHANGE") with provider {
            val repository: TasksRepository = instance()
            val filterRepository: FilterRepository = instance()

            TasksPagingSource(
                tasksType = TasksType.Exchange,
                tasksRepository = repository,
                filterRepository = filterRepository,
            )
        }

        // Same construction as EXCHANGE, but lists TasksType.Done.
        bind<TasksPagingSource>(tag = "DONE") with provider {
            val repository: TasksRepository = instance()
            val filterRepository: FilterRepository = instance()

            TasksPagingSource(
                tasksType = TasksType.Done,
                tasksRepository = repository,
                filterRepository = filterRepository,
            )
        }

        bind<TasksPagingSource>(tag = "INWORK") with provider {
            val repository: TasksRepository = instance()
            val filterRepository: FilterRepository = instance()

            TasksPagingSource(
                tasksType = TasksType.InWork,
                tasksRepository = repository,
                filterRepository = filterRepository,
            )
        }

        // Receives the container itself, so it can resolve further bindings after construction
        // rather than through parameters.
        bind<TasksViewModel>() with provider {
            TasksViewModel(
                kodein = kodein,
                profileRepository = instance(),
                filterRepository = instance(),
                sessionInteractor = instance(),
            )
        }

        bind<ReceiptFileStore>() with singleton {
            ReceiptFileStore(context = instance())
        }

        // One instance is shared by the paging sources and the list, filter and details view
        // models, so any state it keeps is common to them.
        bind<FilterRepository>() with singleton {
            FilterRepository(
                registrationInteractor = instance(),
                preferences = instance(),
                profileRepository = instance(),
            )
        }

        bind<TaskFilterViewModel>() with provider {
            TaskFilterViewModel(filterRepository = instance())
        }

        // receiptsRepository is not bound in this module and must come from elsewhere in the
        // container.
        bind<ReceiptViewModel>() with provider {
            ReceiptViewModel(
                receiptsRepository = instance(),
                currentUserRepository = instance(),
                receiptFileStore = instance(),
            )
        }

        // The INN is fetched once and kept for the receipt downloads.
        bind<CurrentUserRepository>() with singleton {
            CurrentUserRepository(profileRepository = instance())
        }

        // Combines this module's task and filter singletons with repositories and an events
        // interactor bound outside it.
        bind<TaskDetailsViewModel>() with provider {
            TaskDetailsViewModel(
                tasksRepository = instance(),
                receiptsRepository = instance(),
                profileRepository = instance(),
                eventsInteractor = instance(),
                filterRepository = instance(),
            )
        }
    }
}
