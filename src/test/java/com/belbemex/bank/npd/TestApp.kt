/*
 * Test application that supplies what a device provides before App starts, and cleans up after
 * each test. onCreate runs its steps in a fixed order with super last, so App.onCreate finds the
 * keystore and Firebase ready.
 */
package com.belbemex.bank.npd

import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.Shadows.shadowOf
import com.google.firebase.provider.FirebaseInitProvider
import stubs.keystore.AndroidKeyStore

/**
 * Robolectric starts this in place of the manifest's App (its "Test" + name convention). A device
 * runs the manifest's content providers before Application.onCreate, Robolectric does not: this
 * runs FirebaseInitProvider first, then App.onCreate as written. A device also has its keystore: the stand-in
 * (stubs/android-keystore) is installed, empty, for each app start of a test. At a test's end its activities are
 * destroyed and the UI queue drained before Robolectric clears the main looper: a Compose dispatch dropped there would
 * stall Compose in every later test of the run.
 */
class TestApp : App() {
    override fun onCreate() {
        AndroidKeyStore.install()
        // attachInfo makes the provider run its start-up work as the system would for a declared
        // provider; the authority is built from the package name.
        FirebaseInitProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.firebaseinitprovider" })
        super.onCreate()
    }

    override fun onTerminate() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        // Every activity past PRE_ON_CREATE and not yet DESTROYED is destroyed through the
        // instrumentation, whatever stage it reached.
        Stage.values().filter { it != Stage.PRE_ON_CREATE && it != Stage.DESTROYED }.flatMap(monitor::getActivitiesInStage)
            .forEach(InstrumentationRegistry.getInstrumentation()::callActivityOnDestroy)
        // Draining runs the work that the destroys posted before super.onTerminate lets
        // Robolectric reset the looper.
        shadowOf(Looper.getMainLooper()).idle()
        super.onTerminate()
    }
}
