package app.di2

import android.content.Context
import app.backend.BackendService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import v9.e_2

/**
 * allowSilentOverride = false makes a second BackendService binding from another module fail
 * instead of replacing this one.
 */
object AppModule {
    val module = Kodein.Module(name = AppModule::class.java.name, allowSilentOverride = false) {
        bind<BackendService>() with singleton {
            BackendService(
                instance<Context>(),
                e_2(),
            )
        }
    }
}
