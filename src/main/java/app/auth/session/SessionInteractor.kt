package app.auth.session

import android.app.Application
import app.moneybox.ProfileApi
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.auth.api.BelbemexSession
import com.belbemex.bank.npd.events.api.DeleteFCMTokenParams
import com.belbemex.bank.npd.events.api.NpdMobileApi
import arrow.core.Either
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Instance
import org.kodein.di.direct
import org.kodein.di.android.closestKodein
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import storage.AppPreferences

// Ссылки на типы для получения зависимостей из Kodein
class PreferencesRef : TypeReference<AppPreferences>()
class ProfileApiRef : TypeReference<ProfileApi>()
class PinSessionCreatorRef : TypeReference<PinSessionCreator>()
class OtpSessionCreatorRef : TypeReference<OtpSessionCreator>()
class SessionExpiryInterceptorRef : TypeReference<SessionExpiryInterceptor>()

/**
 * [SessionInteractor] - предоставляет методы для управления сессией
 * @property  [profileApi] - API для профиля
 */
class SessionInteractor(
    application: Application,
    val sessionInterceptor: SessionInterceptor,
    private val eventsApi: NpdMobileApi
) : KodeinAware {
    override val kodein: Kodein by closestKodein(application)

    private val commonPreferences: AppPreferences by Instance(TT(PreferencesRef()), null)
    private val profileApi: ProfileApi by Instance(TT(ProfileApiRef()), null)
    private var pinSessionCreator: PinSessionCreator = kodein.direct.dkodein.Instance(TT(PinSessionCreatorRef()), null)
    private var otpSessionCreator: OtpSessionCreator = kodein.direct.dkodein.Instance(TT(OtpSessionCreatorRef()), null)
    private val sessionExpiryInterceptor: SessionExpiryInterceptor by Instance(TT(SessionExpiryInterceptorRef()), null)

    /**
     * Подписка на событие неакутальной сессии
     */
    init {
        // The scope is not stored, so nothing in this class cancels this collection.
        MainScope().launch {
            sessionExpiryInterceptor.sessionExpired.asStateFlow().collect(SessionFlowCollector(this@SessionInteractor))
        }
    }

    private fun onSessionChanged(markAuthorizedPreviously: Boolean = true) {
        if (markAuthorizedPreviously){
            commonPreferences.authorizedPreviously = true
        }
        // Re-enables what logout disabled; runs after every successful login except
        // verifyOtpPrivate.
        sessionExpiryInterceptor.enableExpiryHandling()
    }

    private val deviceGuid: String get() = commonPreferences.duid.orEmpty()

    /**
     * Получить сообщение для отображения на экране OTP
     */
    fun getLoginMessage(): String {
        return otpSessionCreator.otpNumber
    }

    /**
     * Получить подсказку о том, куда был отправлен код
     */
    fun getLoginHint() : String {
        return otpSessionCreator.phone
    }

    /**
     * Сохранить GUID
     * @param guid - значение
     */
    private fun saveGuid(guid: String?) {
        commonPreferences.duid = guid
    }

    /**
     * Авторизация по логину и паролю
     * @param login логин
     * @param password пароль
     * @return в случае успеха возвращает true, в случае ошибки возвращает [AuthError]
     */
    suspend fun authorizeByLoginPassword(login: String, password: String): Either<AuthError, Boolean> {
        return otpSessionCreator.loginWithPassword(login, password).map {
            sessionInterceptor.updateSession(it)
            // Passing false keeps authorizedPreviously as it was; only the PIN paths set it to
            // true.
            onSessionChanged(false)
            true
        }
    }

    /**
     * Авторизация по пин-коду
     * @param pin - пин-код
     * @return в случае успеха возвращает true, в противном случае [AuthError]
     */
    suspend fun authorizeByPin(pin:String): Either<AuthError, Boolean> {
        // Sends the duid saved by setPin; in this class only saveGuid writes it.
        return pinSessionCreator.createSessionByPin(pin, deviceGuid).map {
            sessionInterceptor.updateSession(it)
            commonPreferences.prevLoginUserId = it.userId
            onSessionChanged()
            true
        }
    }


    /**
     * Проверить, зарегистрирован ли пользователь
     * @return в случае успеха возвращает true
     */
    suspend fun isUserRegistered(): Boolean {
        // A failed request yields false, the same as an unregistered profile.
        return profileApi.getProfile().getOrNull()?.registered == true
    }

    /**
     * Сбросить значения сессии и сбросить куку
     */
    suspend fun logout() {
        // The token is dropped locally first, and runCatching discards any failure of the server
        // call so logout always continues.
        commonPreferences.fcmToken?.let {
            commonPreferences.fcmToken = null
            runCatching {
                eventsApi.deleteFcmToken(DeleteFCMTokenParams(it))
            }
        }
        sessionInterceptor.clearSession()
        commonPreferences.authorizedPreviously = false
        commonPreferences.isFingerPrintEnabled = false
        // Both creators are obtained again from kodein so the instances used before logout are not
        // reused.
        otpSessionCreator = kodein.direct.dkodein.Instance(TT(OtpSessionCreatorRef()), null)
        pinSessionCreator = kodein.direct.dkodein.Instance(TT(PinSessionCreatorRef()), null)
        // Expiry handling stays off until a later PIN, password or public OTP login calls
        // onSessionChanged.
        sessionExpiryInterceptor.disableExpiryHandling()
    }

    /**
     * Запрос OTP кода для авторизованного пользователя.
     * @return в случае успеха возвращает true, в противном случае [AuthError]
     */
    suspend fun requestOtp(): Either<AuthError, Boolean> {
        return otpSessionCreator.requestOtpPrivate()
    }

    /**
     * Запрос OTP кода для авторизации на указанный номер телефона
     * @param phoneNumber - номер телефона для авторизации
     * @return в случае успеха возвращает true, в противном случае [AuthError]
     */
    suspend fun sendOtpToPhone(phoneNumber: String): Either<AuthError, Boolean> {
        return otpSessionCreator.requestOtpPublic(phoneNumber)
    }

    /**
     * Установка PIN-кода
     * @param pin - строка с PIN-кодом для регистрации
     * @return в случае успеха возвращает текущую сессию, в противном случае [AuthError]
     */
    suspend fun setPin(pin:String): Either<AuthError, BelbemexSession> {
        return otpSessionCreator.setPin(pin).map {
            // The guid is written even when null, replacing the duid that authorizeByPin later
            // sends.
            saveGuid(it.guid)
            // The session must already be set by an earlier OTP step; if it is missing, the block
            // throws instead of returning a Left.
            val session = sessionInterceptor.getSession()
                ?: throw IllegalStateException("Required value was null.")

            commonPreferences.prevLoginUserId = it.userId
            onSessionChanged()

            session
        }
    }

    /**
     * Завершение авторизации приватным OTP
     * @param smsCode - код OTP с экрана ввода
     * @return в случае успеха возвращает true, в противном случае [AuthError]
     */
    suspend fun verifyOtpPrivate(smsCode:String): Either<AuthError, Boolean> {
        // Unlike the other logins, this does not call onSessionChanged, so expiry handling stays
        // as it was.
        return otpSessionCreator.verifyOtpPrivate(smsCode).map {
            sessionInterceptor.updateSession(it)
            true
        }
    }

    /**
     * Завершение авторизации публичным OTP
     * @param otp код OTP с экрана ввода
     * @return в случае успеха возвращает true, в противном случае [AuthError]
     */
    suspend fun verifyOtpPublic(otp:String): Either<AuthError, Boolean> {
        return otpSessionCreator.verifyOtpPublic(otp).map {
            sessionInterceptor.updateSession(it)
            onSessionChanged(false)
            true
        }
    }

    /**
     * An expired session (true) clears the shared session; preferences and expiry handling are
     * left untouched here.
     */
    class SessionFlowCollector(private val sessionInteractor: SessionInteractor) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onFlowValue(value)
        }
        private suspend fun onFlowValue(value: Boolean) {
            if (value) sessionInteractor.sessionInterceptor.clearSession()
        }
    }
}
