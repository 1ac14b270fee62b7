/*
 * Wires the tasks API into dependency injection through a named Kodein module and the type tokens
 * its binding uses.
 */
package tasks

import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein
import org.kodein.di.bindings.Singleton
import retrofit2.Retrofit

private const val KEY = "tasks.api"

// Binds TasksService as a singleton created from the client registered under the auth/session header tag.
val tasksApiConfig: Kodein.Module = Kodein.Module(KEY) {
    Bind(TT(TasksServiceTypeToken()), null, null)
        .with(Singleton(scope, contextType, TT(TasksBindingTypeToken()), null, true) {
            // Singleton runs this lookup and create on first retrieval and reuses that instance
            // afterwards.
            dkodein.Instance(TT(ClientTypeToken()), "auth-header-and-session-header-in-http-calls")
                .create(TasksService::class.java)
        })
}

/**
 * Subclassing TypeReference keeps the generic type argument available at runtime for Kodein's type
 * keys.
 */
class TasksServiceTypeToken : TypeReference<TasksService>()
class ClientTypeToken : TypeReference<Retrofit>()
class TasksBindingTypeToken : TypeReference<TasksService>()
