/*
 * Creates a session by sending the PIN together with the device guid to the public auth API,
 * returning its result unchanged.
 */
package app.auth.session

import arrow.core.Either
import auth.service.PublicAuthApi
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.auth.api.CreateSessionByPinParams
import com.belbemex.bank.npd.auth.api.BelbemexSession

class PinSessionCreator(
    private val publicAuthApi: PublicAuthApi
) {
    suspend fun createSessionByPin(pin: String, deviceGuid: String): Either<AuthError, BelbemexSession> {
        return publicAuthApi.createSessionByPin(CreateSessionByPinParams(guid = deviceGuid, pin = pin))
    }
}
