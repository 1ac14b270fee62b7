package com.belbemex.bank.npd.shell

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.launch.LaunchState
import app.update.UpdateState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.main.MainActivity
import org.junit.Rule
import org.robolectric.Robolectric
import com.belbemex.bank.npd.App
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.AppPreferences
import stubs.backend.BackendServer
import app.launch.LaunchViewModel
import app.update.UpdateViewModel

/** J1 (where the splash screen leads) and J34 (update check and APK download) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LaunchAndUpdateTest {
    @get:Rule val ui = createEmptyComposeRule()
    private var backend: BackendServer? = null
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun start(lastVersion: String) {
        // The replacement needs the seed's exact text, spacing included; if the text does not
        // match, the seed keeps its own last_version and nothing reports it.
        val seed = File("stubs/backend/seed.json").readText().replace("\"last_version\": \"0.37.1\"", "\"last_version\": \"$lastVersion\"")
        backend = BackendServer(0, File.createTempFile("seed", ".json").apply { writeText(seed) }).start()
        System.setProperty("npd.backend.url", backend!!.baseUrl)
    }

    @After fun stop() {
        backend?.stop()
        System.clearProperty("npd.backend.url")
    }

    @Test // J1: first launch → onboarding, then phone while signed out, PIN once a login was saved
    fun splashLeadsToOnboardingPhoneOrPin() {
        start("0.37.1")
        val prefs = app.kodein.direct.instance<AppPreferences>()
        // resolveLaunchState is called again after each preference change: FirstLaunch until
        // setFirstLaunchCompleted, then Ready, then AuthorizedPreviously once a login was saved.
        assertTrue(app.kodein.direct.instance<LaunchViewModel>().resolveLaunchState() is LaunchState.FirstLaunch)
        prefs.setFirstLaunchCompleted()
        assertEquals(LaunchState.Ready, app.kodein.direct.instance<LaunchViewModel>().resolveLaunchState())
        prefs.authorizedPreviously = true
        assertEquals(LaunchState.AuthorizedPreviously, app.kodein.direct.instance<LaunchViewModel>().resolveLaunchState())
    }

    @Test // J34: a newer version wins over everything else, and its APK is downloaded into the cache
    fun newerVersionIsOfferedAndDownloaded() {
        start("0.38.0")
        // A saved login is set so that the update is shown to win over it.
        app.kodein.direct.instance<AppPreferences>().authorizedPreviously = true
        val state = app.kodein.direct.instance<LaunchViewModel>().resolveLaunchState()
        // UpdateNeeded holds a pair; its second part carries the new and current version numbers.
        val update = (state as LaunchState.UpdateNeeded).value.second
        assertEquals("0.38.0" to "0.37.1", update.updateVersionNumber to update.currentVersionNumber)

        val download = app.kodein.direct.instance<UpdateViewModel>()
        download.onDownloadClick()
        val deadline = System.currentTimeMillis() + 15_000
        // The loop drains the main looper every 20 ms for up to 15 s; if Done never comes, the
        // cast below fails the test.
        while (download.updateState.value !is UpdateState.Done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val done = download.updateState.value as UpdateState.Done
        assertEquals("Belbemex NPD stand-in update 0.38.0", File(done.apkFilePath).readText())
    }

    @Test // J34 from MainActivity: «Обновить» shows the download's progress, then the done state. The installer is not
    // allowed yet, so the unknown-sources settings open; back from there, the button hands the APK to the installer.
    fun updateDialogDownloadsAndInstallsTheApk() {
        start("0.38.0")
        // The activity is built without a rule; createEmptyComposeRule still finds its Compose
        // tree.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val button = app.getString(R.string.update_dialog_button)
        ui.waitUntil(15_000) { ui.onAllNodesWithText(button).fetchSemanticsNodes().isNotEmpty() }
        ui.onNodeWithText(button).performClick()
        // Formatting with 0 and cutting off "0%" leaves the part of the text that stays the same
        // at every percentage, so it matches any progress value as a substring.
        val progress = app.getString(R.string.update_dialog_progress, 0).removeSuffix("0%")
        ui.waitUntil(15_000) { ui.onAllNodesWithText(progress, substring = true).fetchSemanticsNodes().isNotEmpty() }
        ui.waitUntil(15_000) { ui.onAllNodesWithText(app.getString(R.string.update_dialog_done)).fetchSemanticsNodes().isNotEmpty() }
        // Exactly one cached file may start with npd_update; single throws on none or several.
        val apk = app.cacheDir.listFiles()!!.single { it.name.startsWith("npd_update") }
        assertEquals("Belbemex NPD stand-in update 0.38.0", apk.readText())
        // Without permission to install packages, the first click opens the unknown-sources
        // settings instead of the installer.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)

        // Grants the permission, as the user would in settings, before the second click.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        ui.onNodeWithText(button).performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over as a content URI from the FileProvider, under its cache path.
        assertEquals("content://com.belbemex.bank.npd.fileprovider/cache/${apk.name}", install.data.toString())
    }
}
