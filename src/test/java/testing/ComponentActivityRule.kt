/*
 * Wraps each test statement so that, before it runs, Robolectric's shadowed package manager lists
 * ComponentActivity for the test application, which lets a compose rule launch that activity.
 */
package testing

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * Registers ComponentActivity (the host of createComposeRule) with Robolectric's package manager; use it as the
 * outer rule (order = 0).
 */
val componentActivityRule = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            // Registration comes first, so it is in place when inner rules start the activity.
            base.evaluate()
        }
    }
}
