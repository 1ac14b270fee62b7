/*
 * Gets the App that Robolectric creates and checks that its dependency container can build the
 * main activity's view model.
 */
package com.belbemex.bank.npd

import androidx.test.core.app.ApplicationProvider
import app.npd.main.MainActivityViewModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndResolvesBoundViewModels() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // direct.instance throws when no binding exists, so this fails on a missing or broken
        // binding.
        assertNotNull(app.kodein.direct.instance<MainActivityViewModel>())
    }
}
