package app.di2

import android.content.Context
import app.backend.BackendService
import nj.DI
import nj.bind
import nj.instance
import nj.singleton
import v9.e_2

/**
 * allowSilentOverride = false makes a second BackendService binding from another module fail
 * instead of replacing this one.
 */
object AppModule {
    val module = DI.Module(name = AppModule::class.java.name, allowSilentOverride = false) {
        bind<BackendService>() with singleton {
            BackendService(
                instance<Context>(),
                e_2(),
            )
        }
    }
}
