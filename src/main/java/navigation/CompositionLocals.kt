/*
 * Declares composition locals for the main and global navigation controllers and the main activity
 * view model.
 */
package navigation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController
import app.npd.main.MainActivityViewModel

/**
 * None of these locals has a default, so reading one outside a provider throws a RuntimeException.
 */
val LocalMainNavController =
    staticCompositionLocalOf<NavHostController> { throw RuntimeException("Main navController not provided") }

val LocalGlobalNavController =
    staticCompositionLocalOf<NavHostController> { throw RuntimeException("Global navController not provided") }

val LocalMainViewModel =
    staticCompositionLocalOf<MainActivityViewModel> { throw RuntimeException("Main activity viewModel not provided") }
