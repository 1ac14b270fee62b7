/*
 * Turns each token pushed into the state flow into a server registration: any token already saved
 * in preferences is first deleted on the server, then the new one is created, and preferences are
 * updated to match. The flow emits one create result per token, and buffer(1) lets processing run
 * one result ahead of a slow collector.
 */
package app.fcm

import com.belbemex.bank.npd.core.network.DefaultError
import com.belbemex.bank.npd.events.api.CreateFCMTokenParams
import com.belbemex.bank.npd.events.api.DeleteFCMTokenParams
import com.belbemex.bank.npd.events.api.NpdMobileApi
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import storage.AppPreferences

/**
 * Отправляет на сервер актуальный токен и сохраняет его в [AppPreferences.fcmToken].
 * Перед обновлением токена старый токен с сервера удаляется.
 */
internal class FcmTokenInteractor(
    private val fcmTokenConsumer: MutableStateFlow<String>,
    private val eventsApi: NpdMobileApi,
    private val preferences: AppPreferences,
) {

    suspend fun fcmTokenFlow(): Flow<Either<DefaultError, Boolean>> =
        fcmTokenConsumer.filterNotNull().map { value ->
                // удаление старого в случае его наличия
                preferences.fcmToken?.let { token ->
                    // ошибка удаления не мешает отправке нового токена
                    runCatching {
                        // The saved token is cleared only when deletion succeeds; a Left result or
                        // a thrown exception leaves it stored, so the next token will try to
                        // delete it again.
                        when (eventsApi.deleteFcmToken(DeleteFCMTokenParams(token))) {
                            is Either.Left -> Unit
                            is Either.Right -> {
                                preferences.setFcmToken(token = null)
                            }
                        }
                    }
                }
                val result: Either<DefaultError, Boolean> =
                    eventsApi.createFcmToken(CreateFCMTokenParams(value))
                // Left passes through unchanged; Right(false) is emitted but the new token is not
                // saved, so preferences keep null or the old token whose deletion failed.
                when (result) {
                    is Either.Left -> result
                    is Either.Right -> {
                        if (result.value) preferences.setFcmToken(token = value)
                        result
                    }
                }
            }.buffer(1)
}
