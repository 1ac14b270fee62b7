package zennonor

import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.registration.zennonor.RegionActivitiesData

sealed class RegionActivitiesEvent {
    /**
     * The screen handles ProfileSaved as a success: it completes the consumer and opens PIN creation.
     */
    object ProfileSaved : RegionActivitiesEvent()

    data class DataReceived(val data: RegionActivitiesData) : RegionActivitiesEvent()

    data class Error(val error: ProfileError) : RegionActivitiesEvent()

    data class ProfileSaveError(val error: ProfileError) : RegionActivitiesEvent()
}
