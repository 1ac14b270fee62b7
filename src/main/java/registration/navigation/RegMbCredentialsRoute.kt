/*
 * Destination whose country query argument is filled by createRoute with the PassportCountry's
 * name property.
 */
package registration.navigation

import app.route.Route
import com.belbemex.bank.npd.profile.api.PassportCountry

internal object RegMbCredentialsRoute : Route("reg_mb_credentials?country={country}"){

    fun createRoute(country: PassportCountry): String {
        return "reg_mb_credentials?country=${country.name}"
    }

}
