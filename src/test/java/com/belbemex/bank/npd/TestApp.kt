package com.belbemex.bank.npd

import android.content.pm.ProviderInfo
import com.google.firebase.provider.FirebaseInitProvider
import stubs.keystore.AndroidKeyStore

/**
 * Robolectric starts this in place of the manifest's App (its "Test" + name convention). A device
 * runs the manifest's content providers before Application.onCreate, Robolectric does not: this
 * runs FirebaseInitProvider first, then App.onCreate as written. A device also has its keystore: the stand-in
 * (stubs/android-keystore) is installed, empty, for each app start of a test.
 */
class TestApp : App() {
    override fun onCreate() {
        AndroidKeyStore.install()
        FirebaseInitProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.firebaseinitprovider" })
        super.onCreate()
    }
}
