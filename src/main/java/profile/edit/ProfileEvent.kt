/*
 * Events from the edit view model, which ProfileEventCollector turns into screen state, messages
 * and navigation.
 */
package profile.edit

import com.belbemex.bank.npd.profile.api.EnableMoneyboxError
import com.belbemex.bank.npd.profile.api.ProfileError

sealed class ProfileEvent {
    data class DataReceived(val data: EditProfileData): ProfileEvent()
    data class SavePassportError(val error: EnableMoneyboxError): ProfileEvent()
    data class ProfileGetError(val error: ProfileError): ProfileEvent()
    /**
     * ProfileSaved carries no data, so one object serves every emission.
     */
    object ProfileSaved: ProfileEvent()
}
