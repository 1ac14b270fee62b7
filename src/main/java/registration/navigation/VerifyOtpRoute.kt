/*
 * Destination with a private flag; createRoute writes it as true or false.
 */
package registration.navigation

import app.route.Route

internal object VerifyOtpRoute : Route("verify_otp?private={private}") {
    fun createRoute(
        isPrivate: Boolean
    ) = "verify_otp?private=$isPrivate"
}
