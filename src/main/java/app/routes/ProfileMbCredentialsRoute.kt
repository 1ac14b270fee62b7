/*
 * Credentials route whose pattern declares a country query placeholder.
 */
package app.routes

import com.belbemex.bank.npd.profile.api.PassportCountry

import app.route.Route

internal object ProfileMbCredentialsRoute :
    Route(
        route = "profile_mb_credentials?country={country}",
    ) {
    /**
     * Inserts country.name, the enum constant's declared name, not a label.
     */
    fun credentialsPath(country: PassportCountry) = "reg_mb_credentials?country=${country.name}"
}
