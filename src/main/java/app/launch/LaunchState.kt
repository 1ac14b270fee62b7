/*
 * Lists the fixed set of states a launch can end in, so a when over them can cover every case.
 */
package app.launch

import com.belbemex.bank.npd.update.ApplicationUpdateViewObject

sealed class LaunchState {

    data class FirstLaunch(val isRooted: Boolean) : LaunchState()

    object AuthorizedPreviously : LaunchState()

    object Ready : LaunchState()

    data class UpdateNeeded(val value: Pair<Boolean, ApplicationUpdateViewObject>) : LaunchState()
}
