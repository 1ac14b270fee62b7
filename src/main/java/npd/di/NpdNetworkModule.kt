/*
 * Kodein module that wires the update flow. NoAuthApi is built from the Retrofit instance tagged
 * for calls without auth headers. UpdateInteractor wraps that API, and FileDownloadWorker is built
 * from the injected Context. Each UpdateViewModel receives both of these shared singletons.
 */
package npd.di

import android.content.Context
import api.NoAuthApi
import app.update.UpdateViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.create
import update.download.FileDownloadWorker
import update.download.UpdateInteractor

internal object NpdNetworkModule {
    val module: Kodein.Module = Kodein.Module(name = this::class.java.name) {
        bind<NoAuthApi>() with singleton {
            // If no Retrofit is bound under exactly this tag, resolution fails the first time
            // NoAuthApi is requested.
            instance<Retrofit>(tag = "no-auth-headers-in-http-calls").create<NoAuthApi>()
        }
        bind<UpdateInteractor>() with singleton {
            UpdateInteractor(
                updateApi = instance<NoAuthApi>()
            )
        }
        bind<FileDownloadWorker>() with singleton {
            FileDownloadWorker(
                context = instance<Context>()
            )
        }
        // A provider: each ViewModelStore keeps its own; a shared one dies with the first splash entry's store.
        bind<UpdateViewModel>() with provider {
            // Both dependencies are singletons, so every new view model shares the same interactor
            // and worker.
            val updateInteractor = instance<UpdateInteractor>()
            val fileDownloader = instance<FileDownloadWorker>()

            UpdateViewModel(
                fileDownloadWorker = fileDownloader,
                updateInteractor = updateInteractor
            )
        }
    }
}
