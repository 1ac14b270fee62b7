package app.ui.styles

import bg.a1_2
import rg.l_2

/**
 * Extends a1_2 with a provider property.
 */
internal interface ThemedStyleProvider: a1_2 {

    val provider: l_2
}
