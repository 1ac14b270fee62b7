/*
 * Declares the "private" route argument as a boolean that defaults to false when the route leaves
 * it out.
 */
package registration.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object PrivateFlagArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        argument.defaultValue = false
    }
}
