/*
 * Persists app-wide flags, identifiers, registration progress and task filters in one private
 * SharedPreferences file, each under its own string key. RegistrationData and the two task filters
 * are stored as JSON written by the injected Gson and parsed again on every read, so each getter
 * call returns a new instance. Most properties pair a getter with a setter that delegates to an
 * explicit set method; the @JvmName annotations rename those setters so they do not clash on the
 * JVM with the set methods of the same signature. Writes use apply, except the authorization and
 * fingerprint flags, which use commit.
 */
package storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.belbemex.bank.npd.registration.RegistrationData
import com.belbemex.bank.npd.tasks.filter.DateTaskFilter
import com.belbemex.bank.npd.tasks.filter.PriceTaskFilter

class AppPreferences(
    context: Context,
    private val gson: Gson,
) {
    private val firstLaunchKey = "FIRST_LAUNCH_KEY"
    private val fingerPrintEnabledKey = "FINGER_PRINT_ENABLED_KEY"
    private val duidKey = "DUID_KEY"
    private val fcmTokenKey = "FCM_TOKEN"
    private val registrationInnKey = "REGISTRATION_INN"
    private val startRegistrationTokenKey = "START_REGISTRATION_TOKEN_KEY"
    private val authorizedPreviouslyKey = "AUTHORIZED_PREVIOUSLY_KEY"
    private val userPriceTaskFilterKey = "USER_PRICE_TASK_FILTER"
    private val userDateTaskFilterKey = "USER_DATE_TASK_FILTER"
    private val prevLoginUserIdKey = "PREV_LOGIN_USER_ID"
    /**
     * Key under which the registration data JSON is stored; both the registrationData getter and
     * setRegistrationData use it.
     */
    private var prevRegistrationStartedKey = "PREV_REGISTRATION_STARTED"

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "com.belbemex.bank.npd.CommonPreferences",
        Context.MODE_PRIVATE
    )

    /**
     * Defaults to true when the key was never written, so it stays true until
     * setFirstLaunchCompleted stores false.
     */
    val isFirstLaunch: Boolean
        get() = prefs.getBoolean(firstLaunchKey, true)

    var isFingerPrintEnabled: Boolean
        get() = prefs.getBoolean(fingerPrintEnabledKey, false)
        @JvmName("putFingerPrintEnabled") set(value) = setFingerPrintEnabled(value)

    var duid: String?
        get() = prefs.getString(duidKey, null)
        /**
         * A null assignment is stored as an empty string through orEmpty, so the getter then
         * returns an empty string rather than null.
         */
        @JvmName("putDuid") set(value) = setDuid(value.orEmpty())

    var fcmToken: String?
        get() = prefs.getString(fcmTokenKey, null)
        /**
         * The null case is passed straight to putString, which removes the key, so the getter
         * reads null again afterwards.
         */
        @JvmName("putFcmToken") set(value) = setFcmToken(value)

    var registrationData: RegistrationData?
        @JvmName("putRegistrationData") set(value) = setRegistrationData(value)
        get() = prefs.getString(prevRegistrationStartedKey, null)?.let {
            // Parsed again on every access; stored text that is not valid JSON for
            // RegistrationData makes Gson throw here.
            gson.fromJson(it, RegistrationData::class.java)
        }

    val isAuthorizedPreviously: Boolean
        get() = prefs.getBoolean(authorizedPreviouslyKey, false)

    val dateTaskFilter: DateTaskFilter?
        get() {
            // The contains check returns null when no filter was ever saved or when
            // setDateTaskFilter(null) removed it.
            return if (prefs.contains(userDateTaskFilterKey)) {
                val jsonString = prefs.getString(userDateTaskFilterKey, "")
                gson.fromJson(jsonString, DateTaskFilter::class.java)
            } else {
                null
            }
        }

    val priceTaskFilter: PriceTaskFilter?
        get() {
            // Same pattern as dateTaskFilter: no stored key means null, otherwise the JSON is
            // parsed into a new PriceTaskFilter.
            return if (prefs.contains(userPriceTaskFilterKey)) {
                val jsonString = prefs.getString(userPriceTaskFilterKey, "")
                gson.fromJson(jsonString, PriceTaskFilter::class.java)
            } else {
                null
            }
        }

    fun setFirstLaunchCompleted() {
        prefs.edit()
            .putBoolean(firstLaunchKey, false)
            .apply()
    }

    /**
     * commit writes synchronously and only returns after the write, unlike apply; the lint warning
     * about that is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    fun setAuthorizedPreviously(value: Boolean) {
        prefs.edit()
            .putBoolean(authorizedPreviouslyKey, value)
            .commit()
    }

    fun setFcmToken(token: String?) {
        prefs.edit()
            .putString(fcmTokenKey, token)
            .apply()
    }

    fun setDuid(duid: String) {
        prefs.edit()
            .putString(duidKey, duid)
            .apply()
    }

    @SuppressLint("ApplySharedPref")
    fun setFingerPrintEnabled(value: Boolean) {
        prefs.edit()
            .putBoolean(fingerPrintEnabledKey, value)
            .commit()
    }

    fun setPrevLoginUserId(value: String?) {
        prefs.edit()
            .putString(prevLoginUserIdKey, value)
            .apply()
    }

    /**
     * Null clears the stored entry so the getter returns null; otherwise the whole object replaces
     * any earlier JSON.
     */
    fun setRegistrationData(registrationData: RegistrationData?) {
        if (registrationData == null) {
            prefs.edit().remove(
                prevRegistrationStartedKey
            ).apply()
        } else {
            val json = gson.toJson(registrationData)
            prefs.edit().putString(prevRegistrationStartedKey, json).apply()
        }
    }

    fun setDateTaskFilter(dateTaskFilter: DateTaskFilter?) {
        if (dateTaskFilter == null) {
            prefs.edit().remove(userDateTaskFilterKey).apply()
        } else {
            // Saved with isActive forced to false, so a filter read back through dateTaskFilter is
            // inactive even if it was active when saved.
            prefs.edit().putString(userDateTaskFilterKey, gson.toJson(dateTaskFilter.copy(isActive = false))).apply()
        }
    }

    fun setPriceTaskFilter(priceTaskFilter: PriceTaskFilter?) {
        if (priceTaskFilter == null) {
            prefs.edit().remove(userPriceTaskFilterKey).apply()
        } else {
            // As with the date filter, the stored copy always has isActive set to false.
            prefs.edit().putString(userPriceTaskFilterKey, gson.toJson(priceTaskFilter.copy(isActive = false))).apply()
        }
    }

    /**
     * Second property over the same stored flag: it reads through isAuthorizedPreviously and
     * writes through setAuthorizedPreviously, so it also uses commit.
     */
    var authorizedPreviously: Boolean
        get() = isAuthorizedPreviously
        @JvmName("putAuthorizedPreviously") set(value) = setAuthorizedPreviously(value)

    var prevLoginUserId: String?
        get() = prefs.getString(prevLoginUserIdKey, null)
        @JvmName("putPrevLoginUserId") set(value) = setPrevLoginUserId(value)
}
