/*
 * Supplies navigation options that pop the back stack to PhoneRoute.graph() before PIN creation
 * opens.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.navigation.NavOptionsBuilder
import registration.navigation.PhoneRoute
import app.route.graph

internal val NavigateToStart: NavOptionsBuilder.() -> Unit = {
    popUpTo(PhoneRoute.graph())
}
