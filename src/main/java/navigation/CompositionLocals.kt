package navigation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController
import app.npd.main.MainActivityViewModel

/**
 * Reading any of these locals without a matching provider throws, and changing a provided value
 * recomposes the whole subtree.
 */
val mainNavController =
    staticCompositionLocalOf<NavHostController> { throw RuntimeException("Main navController not provided") }

val globalNavController =
    staticCompositionLocalOf<NavHostController> { throw RuntimeException("Global navController not provided") }

val mainViewModel =
    staticCompositionLocalOf<MainActivityViewModel> { throw RuntimeException("Main activity viewModel not provided") }
