/*
 * Configures the "country" navigation argument as a string that falls back to a fixed default when
 * the route omits it.
 */
package registration.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object CountryArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.defaultValue = "russia"
    }
}
