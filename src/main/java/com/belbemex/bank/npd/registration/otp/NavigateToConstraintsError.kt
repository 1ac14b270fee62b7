/*
 * Supplies navigation options that pop the back stack to PhoneRoute.graph() before the constraints
 * error opens.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.navigation.NavOptionsBuilder
import registration.navigation.PhoneRoute
import app.route.graph

internal val NavigateToConstraintsError: NavOptionsBuilder.() -> Unit = {
    popUpTo(PhoneRoute.graph())
}
