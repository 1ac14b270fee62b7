package consumable

import androidx.navigation.NavController

/**
 * `consumeAll()` empties a NavController's back stack.
 */
typealias Consumable = NavController
