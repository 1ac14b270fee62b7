/*
 * Outcome of loading the profile: Loaded with its data and an optional tax status that defaults to
 * null, or Error with a BaseError.
 */
package profile

import com.belbemex.bank.npd.profile.ProfileData
import com.belbemex.bank.npd.profile.ProfileTaxStatus
import errors.BaseError

sealed class ProfileLoadState {
    /**
     * The screen reads only profileData; tax status comes from the view model instead.
     */
    data class Loaded(
        val profileData: ProfileData,
        val taxStatus: ProfileTaxStatus? = null,
    ) : ProfileLoadState()

    /**
     * This is a data class, so two Error states holding equal errors are equal.
     */
    data class Error(
        val error: BaseError,
    ) : ProfileLoadState()
}
