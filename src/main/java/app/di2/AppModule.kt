package app.di2

import android.content.Context
import storage.AppPreferences
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import com.google.gson.Gson

/**
 * allowSilentOverride = false makes a second AppPreferences binding from another module fail
 * instead of replacing this one.
 */
object AppModule {
    val module = Kodein.Module(name = AppModule::class.java.name, allowSilentOverride = false) {
        bind<AppPreferences>() with singleton {
            AppPreferences(
                instance<Context>(),
                Gson(),
            )
        }
    }
}
