/*
 * Checks under Robolectric that the application context resolves the app's own string resources:
 * app_name must come back as the expected text, so a changed resource fails the test.
 */
package com.belbemex.bank.npd

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun appContextResolvesOwnStrings() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Белбемекс НПД", context.getString(R.string.app_name))
    }
}
