/*
 * Wires the no-INN content into navigation: back pops the NavController's stack, and the two
 * buttons open external links through the Context read here.
 */
package mivolix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import links.ExternalLinks
import links.FindInnLink

/**
 * The Boolean returned by popBackStack is ignored, so a back click on an empty stack does nothing
 * further.
 */
@Composable
internal fun NoInnScreen(
    navController: NavController,
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    // Context is read during composition and captured by the link lambdas, which run later on
    // click.
    val context = LocalContext.current
    // paddingValues defaults to zero and applies to the whole content, including the navigation
    // bar.
    NoInnContent(
        modifier = Modifier.padding(paddingValues),
        onBackClick = { navController.popBackStack() },
        onFindClick = { FindInnLink.open(context) },
        onOpenMyTaxClick = { ExternalLinks.openMyTax(context) }
    )
}
