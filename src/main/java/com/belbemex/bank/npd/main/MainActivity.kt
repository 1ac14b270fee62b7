/*
 * Hosts the app's Compose UI and passes deep links from the "link" intent extra to the view model.
 * onCreate forces light mode, draws edge to edge, registers with the activity tracker, and gives
 * the composition two navigation controllers and the view model. A link is read at launch, or
 * later in onNewIntent only when the "notification" extra is true. parseLinkUri removes the extra,
 * so each link is handled at most once.
 */
package com.belbemex.bank.npd.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.view.WindowCompat
import androidx.navigation.compose.rememberNavController
import com.belbemex.bank.npd.core.viewModel
import app.npd.main.MainActivityViewModel
import app.npd.main.MainActivityComposables
import navigation.LocalGlobalNavController
import navigation.LocalMainNavController
import navigation.LocalMainViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import theme.AppTheme
import tracker.ActivityTracker

class MainActivity : AppCompatActivity(), KodeinAware {

  override val kodein: Kodein by closestKodein()

  private val viewModel: MainActivityViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Light mode is applied whatever the system setting is.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    // Content draws behind the system bars, so the composables must handle insets themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    ActivityTracker.getInstance().attach(this)
    setContent {
      AppTheme {
        CompositionLocalProvider(
          LocalGlobalNavController provides rememberNavController(),
          LocalMainNavController provides rememberNavController(),
          LocalMainViewModel provides viewModel
        ) {
          MainActivityComposables.content()
        }
      }
    }
    parseLinkUri()?.let {
      viewModel.onNewDestination(it)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replacing the stored intent lets parseLinkUri read the new link instead of the launch one.
    setIntent(intent)
    // A missing flag or missing extras counts as false, so the destination stays unchanged.
    val isPush = intent?.extras?.getBoolean("notification", false) ?: false
    if (isPush) {
      val uri = parseLinkUri() ?: return
      viewModel.onNewDestination(uri)
    }
  }

  // Reads the deep link once: the extra is removed so it is not handled again.
  private fun parseLinkUri(): Uri? = intent.getStringExtra("link")?.also {
    intent.removeExtra("link")
  }?.let(Uri::parse)
}
