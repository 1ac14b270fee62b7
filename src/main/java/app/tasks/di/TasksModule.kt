package app.tasks.di

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

import com.belbemex.bank.npd.tasks.filter.FilterRepository
import com.belbemex.bank.npd.tasks.repository.TasksType

import app.receipts.ReceiptFileStore
import app.tasks.TasksRepository
import app.tasks2.TasksPagingSource
import app.tasks3.TasksViewModel
import receipt.ReceiptViewModel
import taskfilter.TaskFilterViewModel
import tasks.TasksService
import tasks.tasksApiConfig

internal object TasksModule {
    /**
     * Named after this object's class, so the module name stays distinct.
     */
    internal val module = Kodein.Module(javaClass.name) {

        import(tasksApiConfig)

        // Singleton: all paging sources and other consumers share one repository instance.
        bind<TasksRepository>() with singleton {
            // TasksService is not bound in this module, so it must come from an imported or parent
            // module.
            val apiClient: TasksService = instance()
            TasksRepository(apiClient = apiClient)
        }

        // Provider builds a fresh source on every lookup; callers must ask with this exact tag.
        bind<TasksPagingSource>(tag = "EXCHANGE") with provider {
            val repository: TasksRepository = instance()
            val filterRepository: FilterRepository = instance()

            TasksPagingSource(
                type = TasksType.Exchange,
                tasksRepository = repository,
                filterRepository = filterRepository,
            )
        }

        bind<TasksPagingSource>(tag = "DONE") with provider {
            val repository: TasksRepository = instance()
            val filterRepository: FilterRepository = instance()

            TasksPagingSource(
                type = TasksType.Done,
                tasksRepository = repository,
                filterRepository = filterRepository,
            )
        }

        bind<TasksPagingSource>(tag = "INWORK") with provider {
            val repository: TasksRepository = instance()
            val filterRepository: FilterRepository = instance()

            TasksPagingSource(
                type = TasksType.InWork,
                tasksRepository = repository,
                filterRepository = filterRepository,
            )
        }

        // Receives the container itself, so it can resolve other bindings after construction.
        bind<TasksViewModel>() with provider {
            TasksViewModel(
                kodein = kodein,
                profileRepository = instance(),
                filterRepository = instance(),
                innProvider = instance(),
            )
        }

        // One shared file store, reused by every ReceiptViewModel instance.
        bind<ReceiptFileStore>() with singleton {
            ReceiptFileStore(context = instance())
        }

        // Singleton, so the paging sources and the filter screen share the same filter state.
        bind<FilterRepository>() with singleton {
            FilterRepository(
                regInteractor = instance(),
                privatePreferences = instance(),
                profileRepository = instance(),
            )
        }

        bind<TaskFilterViewModel>() with provider {
            TaskFilterViewModel(filterRepository = instance())
        }

        bind<ReceiptViewModel>() with provider {
            ReceiptViewModel(
                receiptImageRepository = instance(),
                innProvider = instance(),
                fileStore = instance(),
            )
        }
    }
}
