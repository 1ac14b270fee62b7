/*
 * Renders OnBoardingScreen alone in a NavHost with two routes, where the phone route is only a
 * Text, and clicks through both pages by their visible labels. The plain Application class is
 * used, so neither App's setup nor a backend takes part.
 */
package com.belbemex.bank.npd.shell

import android.app.Application
import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.onboarding.OnBoardingScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import theme.AppTheme

/** J3: the two onboarding pages, then the phone screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnBoardingTest {
    /**
     * Order 0 makes this rule apply before the compose rule starts its activity.
     */
    @get:Rule(order = 0) val register = testing.componentActivityRule
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test
    fun pagesThenPhone() {
        rule.setContent {
            val navController = rememberNavController()
            AppTheme {
                NavHost(navController, startDestination = "on_boarding") {
                    composable("on_boarding") { OnBoardingScreen(navController) }
                    composable("phone") { Text("phone screen") }
                }
            }
        }
        rule.onNodeWithText("Добро пожаловать").assertExists()
        rule.onNodeWithText("Далее").performClick()
        // waitForIdle lets navigation and recomposition finish before the next page is queried.
        rule.waitForIdle()
        rule.onNodeWithText("Чеки без забот").assertExists()
        rule.onNodeWithText("Начать").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("phone screen").assertExists()
    }
}
