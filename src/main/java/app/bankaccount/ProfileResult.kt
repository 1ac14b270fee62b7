/*
 * Models the result of a profile request as a sealed type, so a when over it must cover success, a
 * load error and a validation error.
 */
package app.bankaccount

import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.ProfileResponse

/**
 * What the bank account view model reports about the profile: loaded or saved, failed to load,
 * or failed to save.
 */
sealed class ProfileResult {
    data class Success(val profile: ProfileResponse) : ProfileResult()
    data class Error(val error: ProfileError) : ProfileResult()
    data class ValidationError(val error: ProfileError) : ProfileResult()
}
