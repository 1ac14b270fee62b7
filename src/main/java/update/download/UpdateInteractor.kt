/*
 * Asks the update API whether a newer app version exists and remembers where the update can be
 * downloaded. A successful version check splits the returned update URL into a base and a path and
 * caches both. Because of this, the getters call the API only when nothing is cached yet. The
 * public methods block the calling thread with runBlocking around the suspending API call.
 */
package update.download

import api.NoAuthApi
import app.util.getBaseVersion
import com.belbemex.bank.npd.core.network.DefaultError
import com.belbemex.bank.npd.update.api.CheckMobileVersionParams
import com.belbemex.bank.npd.update.api.CheckMobileVersionResponse
import arrow.core.Either
import java.net.URL
import kotlinx.coroutines.runBlocking
import versioning.VersionComparator

class UpdateInteractor(
    private val updateApi: NoAuthApi
) {

    private var baseUrl: String? = null
    private var urlTail: String? = null

    private suspend fun checkUpdateInfo(): Either<DefaultError, CheckMobileVersionResponse> {
        val params = CheckMobileVersionParams(version = getAppVersion())

        val result = updateApi.checkMobileVersion(params)
        if (result is Either.Right) {
            val updateInfo = result.value
            val (baseUrl, urlTail) = parseUrl(updateInfo.updateUrl)
            this.baseUrl = baseUrl
            this.urlTail = urlTail
            return Either.Right(updateInfo)
        } else {
            return result
        }
    }

    fun checkIfUpdateNeeded(onError: (DefaultError) -> Unit) = runBlocking {
        val updateResult = checkUpdateInfo()
        if (updateResult is Either.Right) {
            val updateInfo = updateResult.value
            val currentVersion = getBaseVersion()
            // An update is reported only when the current base version is lower than the latest
            // one. An error goes to onError and yields false with no info.
            if (VersionComparator.isVersionLower(currentVersion, updateInfo.lastVersion)) {
                return@runBlocking Pair(true, updateInfo)
            }

            return@runBlocking Pair(false, null)
        } else {
            onError((updateResult as Either.Left).value)
            return@runBlocking Pair(false, null)
        }
    }

    fun parseUrl(given: String): Pair<String, String> {
        val url = URL(given)
        return Pair(url.protocol + "://" + url.authority, url.path)
    }

    fun getBaseUrlForUpdate(): String = runBlocking {
        baseUrl?.let { return@runBlocking it } ?: run {
            checkUpdateInfo()
            return@runBlocking baseUrl!!
        }
    }

    fun getAppVersion(): String = getBaseVersion()

    fun getUrlTailForUpdate(): String = runBlocking {
        urlTail?.let { return@runBlocking it } ?: run {
            checkUpdateInfo()
            return@runBlocking urlTail!!
        }
    }
}
