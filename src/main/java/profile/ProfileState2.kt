package profile

import com.belbemex.bank.npd.profile.ProfileData
import com.belbemex.bank.npd.profile.ProfileTaxStatus
import errors.BaseError as ApiError

sealed class ProfileState2 {
    /**
     * The screen reads only profileData; tax status comes from the view model instead.
     */
    data class Loaded(
        val profileData: ProfileData,
        val taxStatus: ProfileTaxStatus? = null,
    ) : ProfileState2()

    data class Error(
        val error: ApiError,
    ) : ProfileState2()
}
