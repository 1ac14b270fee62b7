/*
 * Fetches inn from the profile repository on first success and caches it for later calls.
 */
package app.auth.session

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.belbemex.bank.npd.profile.api.ProfileError
import profile.ProfileRepository

class CurrentUserRepository(
    private val profileRepository: ProfileRepository
) {
    private var cachedInn: String? = null

    suspend fun getInn(): Either<ProfileError, String> {
        cachedInn?.let { return it.right() }

        // On failure nothing is cached, so the next call retries.
        val inn = profileRepository.fetchProfile().getOrElse { return it.left() }.inn
        cachedInn = inn

        return inn.right()
    }
}
