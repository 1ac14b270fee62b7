/*
 * Decides where the app goes at startup. It asks the update checker, then reads the stored launch
 * flags, and may run a root check. It returns one LaunchState, which the splash screen routes on.
 */
package app.launch

import androidx.lifecycle.ViewModel
import com.belbemex.bank.npd.update.ApplicationUpdateViewObject
import com.scottyab.rootbeer.RootBeer
import storage.AppPreferences
import update.download.UpdateInteractor

/**
 * Holds no state of its own, so every call to resolveLaunchState reads the preferences and asks
 * the update interactor again.
 */
class LaunchViewModel(
    private val commonPreferences: AppPreferences,
    private val rootBeer: RootBeer,
    private val updateInteractor: UpdateInteractor,
) : ViewModel() {

    /**
     * The order of checks sets the priority: a needed update wins over a first launch, and a first
     * launch wins over a previous authorization. Anything else is Ready.
     */
    fun resolveLaunchState(): LaunchState {
        // The callback passed to the check does nothing here. Only the returned pair is used: a
        // flag saying whether an update is needed, and the version response.
        val (updateNeeded, response) = updateInteractor.checkIfUpdateNeeded {
            //nothing to do
        }
        return when {
            // The response is asserted non-null whenever an update is reported as needed.
            updateNeeded -> LaunchState.UpdateNeeded(
                Pair(
                    first = true,
                    second = ApplicationUpdateViewObject(
                        updateVersionNumber = response!!.lastVersion,
                        whatsNew = response.releaseNotes,
                        currentVersionNumber = updateInteractor.getAppVersion())
                )
            )

            commonPreferences.isFirstLaunch -> {
                // The root check runs only on a first launch.
                LaunchState.FirstLaunch(isRooted = rootBeer.isRooted())
            }

            commonPreferences.isAuthorizedPreviously -> {
                LaunchState.AuthorizedPreviously
            }

            else -> LaunchState.Ready
        }
    }
}
