/*
 * Sets up the application at startup. It first rebuilds the Kodein graph, then enables Crashlytics
 * collection from the feature-flag check, then asks Firebase Messaging for the FCM token and
 * pushes it into a state flow that is also bound in DI. The companion's two flows form a
 * domain-login handshake: the CoreModule callback raises needDomainLogin and suspends until
 * another part of the app publishes a credential pair to domainLoginPass.
 */
package com.belbemex.bank.npd

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import di.CoreModule
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.conf.ConfigurableKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import versioning.areFeatureFlagsEnabled

@Keep
open class App : Application(), KodeinAware {

    override val kodein = ConfigurableKodein()

    /**
     * Stays null until the first successful token fetch; DI consumers get this same instance under
     * fcmTokenConsumerTag.
     */
    val fcmTokenConsumer = MutableStateFlow<String?>(null)

    override fun onCreate() {
        super.onCreate()

        setupDependencyInjection()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(areFeatureFlagsEnabled())
        with (FirebaseMessaging.getInstance()) {
            token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FCM", "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }

                val token = task.result
                Log.i("BelbemexNPD", "New FCM token received [manually]")
                // emit is a suspend function and the listener is not, so a coroutine is launched
                // to call it.
                MainScope().launch { fcmTokenConsumer.emit(token) }
            }
        }
    }

    companion object {
        /**
         * Assigned in setupDependencyInjection; reading it before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationModule: Kodein.Module

        val needDomainLogin = MutableStateFlow(false)
        val domainLoginPass = MutableStateFlow<Pair<String, String>?>(null)

        const val fcmTokenConsumerTag = "fcmTokenConsumer"
    }

    private fun setupDependencyInjection() {
        applicationModule = Kodein.Module(App::class.java.name) {
            bind<Application>() with singleton { this@App }
            bind<MutableStateFlow<String?>>(tag = fcmTokenConsumerTag) with singleton { fcmTokenConsumer }
        }

        with (kodein) {
            // ConfigurableKodein allows clear() only while mutable is true.
            mutable = true
            clear()

            // Requests a domain login and suspends until the credentials are published
            addImport(CoreModule.create {
                // compareAndSet leaves a true flag unchanged, so concurrent requests raise it only
                // once.
                // The gate is raised only while no credentials are published.
                needDomainLogin.compareAndSet(false, domainLoginPass.value == null)
                // Returns at once if a pair is already published, otherwise waits for the first
                // non-null value.
                domainLoginPass.filterNotNull().first()
            }, allowOverride = false)

            // With allowOverride false, a binding present in both imported modules makes the
            // import fail.
            addImport(applicationModule, allowOverride = false)
        }
    }
}
