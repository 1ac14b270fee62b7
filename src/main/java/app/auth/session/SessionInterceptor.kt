package app.auth.session

import com.belbemex.bank.npd.auth.api.BelbemexSession
import okhttp3.Interceptor
import okhttp3.Response

object SessionInterceptor : Interceptor, Function1<BelbemexSession, Unit> {
    private var currentSession: BelbemexSession? = null
    private var sessionToken = ""
    private var csrfToken: String? = ""

    /**
     * Добавление заголовков к последующим запросам
     * @Переопределение из [Interceptor]
     * @param chain - цепочка, предоставляющая текущий запрос
     */
    override fun intercept(chain: Interceptor.Chain): Response  = chain.proceed(chain.request().newBuilder()
        .header("X-CSRF-TOKEN", csrfToken.orEmpty())
        .header("Cookie", "RsRememberMeToken=$sessionToken")
        .build()
    )

    /**
     * Lets the object serve as a callback that receives new sessions.
     */
    override fun invoke(session: BelbemexSession) {
        updateSession(session)
    }

    /**
     * Получить текущее значение сессии
     */
    fun getSession(): BelbemexSession? {
        return currentSession
    }

    /**
     * Обновить значение сессии
     * @param newBelbemexSession сессия
     */
    fun updateSession(newBelbemexSession: BelbemexSession) {
        // A session without a token keeps the previous one, while csrfToken is always replaced,
        // even with null.
        sessionToken = newBelbemexSession.sessionToken ?: sessionToken
        csrfToken = newBelbemexSession.csrfToken
        currentSession = newBelbemexSession
    }

    /**
     * Сброс значения сессии
     */
    fun clearSession() {
        sessionToken = ""
        csrfToken = ""
        currentSession = null
    }
}
