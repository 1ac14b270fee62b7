/*
 * Drives OTP sign-in: a request call (public by phone, or private as a second factor) stores the
 * server's otpToken and otpNumber, and the matching verify call sends that token with the SMS code
 * to get a session. Verification must therefore follow a successful request; otherwise the initial
 * empty token is sent. Public verification turns a UserNotFound error into user creation. Password
 * login and PIN setup are direct API calls.
 */
package app.auth.session

import android.os.Build
import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import auth.service.PrivateAuthApi
import auth.service.PublicAuthApi
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.auth.api.CreateUserByTokenParams
import com.belbemex.bank.npd.auth.api.LoginPasswordParams
import com.belbemex.bank.npd.auth.api.RequestOtpParams
import com.belbemex.bank.npd.auth.api.RequestOtpPrivateParams
import com.belbemex.bank.npd.auth.api.SetPinParams
import com.belbemex.bank.npd.auth.api.SetPinResult
import com.belbemex.bank.npd.auth.api.BelbemexSession
import com.belbemex.bank.npd.auth.api.VerifyOtpParams
import com.belbemex.bank.npd.auth.api.VerifyOtpPrivateParams

class OtpSessionCreator(
    private val publicAuthApi: PublicAuthApi,
    private val privateAuthApi: PrivateAuthApi
) {
    /**
     * Phone from the latest public request; readable outside, settable only here.
     */
    var phone = ""
        private set
    var otpNumber = "00"
        private set
    private var otpToken = ""

    /**
     * Any other error passes through unchanged; for UserNotFound the token carried in the error's
     * meta is used to create the user, and the created user's data becomes the session.
     */
    private suspend fun handleUnregisteredUserCase(apiError: AuthError): Either<AuthError, BelbemexSession> {
        if (apiError !is AuthError.UserNotFound) {
            return apiError.left()
        }

        /**
         * Если юзера нет в базе, значит это новый пользователь, значит нужно его создать
         */

        val params = CreateUserByTokenParams(token = apiError.meta.token)

        return publicAuthApi.createUserByToken(params).map { response ->
            response.data
        }
    }

    suspend fun verifyOtpPrivate(smsCode: String): Either<AuthError, BelbemexSession> {
        val params = VerifyOtpPrivateParams(
            otpToken = this.otpToken,
            otpPassword = smsCode
        )
        return privateAuthApi.secondFactorVerify(params)
    }

    suspend fun verifyOtpPublic(smsCode: String): Either<AuthError, BelbemexSession> {
        val params = VerifyOtpParams(otpToken = otpToken, otpPassword = smsCode)

        // A success is returned as is; a failure goes through handleUnregisteredUserCase, whose
        // result is bound inside the either block.
        return publicAuthApi.verifyOtp(params).let { result ->
            if (result is Either.Right) {
                result
            } else {
                either<AuthError, BelbemexSession> {
                    val apiError = (result as Either.Left).value
                    handleUnregisteredUserCase(apiError).bind()
                }
            }
        }
    }

    suspend fun requestOtpPrivate(): Either<AuthError, Boolean> {
        return privateAuthApi.secondFactorAuth(RequestOtpPrivateParams()).map { response ->
            otpNumber = response.otpNumber
            otpToken = response.otpToken
            true
        }
    }

    suspend fun requestOtpPublic(phone: String): Either<AuthError, Boolean> {
        // The phone is stored before the request, so it is kept even if the request fails.
        this.phone = phone

        return publicAuthApi.requestOtp(RequestOtpParams(value = phone)).map { response ->
            otpToken = response.otpToken
            otpNumber = response.otpNumber
            true
        }
    }

    suspend fun loginWithPassword(
        login: String,
        password: String
    ): Either<AuthError, BelbemexSession> {
        return publicAuthApi.login(
            params = LoginPasswordParams(
                login = login,
                password = password
            )
        )
    }

    suspend fun setPin(pin: String): Either<AuthError, SetPinResult> {
        // Build.MODEL supplies the device name sent with the PIN.
        return privateAuthApi.setPin(SetPinParams(pin = pin, deviceName = Build.MODEL))
    }
}
