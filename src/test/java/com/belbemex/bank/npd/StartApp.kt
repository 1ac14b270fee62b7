/*
 * Runs the main activity under Robolectric with native graphics and lets it settle for a few
 * seconds. It then draws every window root onto one bitmap and writes the result as a PNG. The
 * backend URL property is set before the activity is built, so the app finds it at start. The
 * picture takes its size from the activity's decor view, and any other window is centred over it.
 */
package com.belbemex.bank.npd

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.WindowManagerGlobal
import java.io.File
import java.time.Duration
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/**
 * The start command's host side (tools/start.sh): App and MainActivity under Robolectric against the backend stand-in
 * at `npd.backend.url` (started here in-process when that is not set), then a PNG of what the app shows.
 * Skipped unless `-Dnpd.start=true`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Without the property the test is reported as skipped, not failed, so an ordinary test
        // run never starts the app here.
        assumeTrue(System.getProperty("npd.start") == "true")
        if (System.getProperty("npd.backend.url") == null) {
            System.setProperty("npd.backend.url", BackendServer(0).start().baseUrl)
        }
        @Suppress("UNCHECKED_CAST")
        val mainActivity = Class.forName("com.belbemex.bank.npd.main.MainActivity") as Class<out Activity>
        val activity = Robolectric.buildActivity(mainActivity).setup().get()
        // Fifty rounds of 100 ms: the shadow looper's clock advances 5 s in all, while the real
        // sleep gives background threads time to get answers from the backend.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        // The activity's window, then any window over it (a dialog such as the rooted-device warning).
        val view = activity.window.decorView
        // The decor view's size after setup is the picture's size; a zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val windows = WindowManagerGlobal.getInstance()
        // Roots are drawn in the order WindowManagerGlobal lists them, so a later window paints
        // over an earlier one.
        windows.viewRootNames.map { windows.getRootView(it) }.forEach { root ->
            canvas.save()
            // Robolectric places no window by its gravity: a dialog is drawn centred, as a device shows it.
            if (root !== view) canvas.translate((view.width - root.width) / 2f, (view.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        // npd.screenshot overrides the path; the default path is relative to the working
        // directory.
        val file = File(System.getProperty("npd.screenshot") ?: "target/screenshots/start.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
