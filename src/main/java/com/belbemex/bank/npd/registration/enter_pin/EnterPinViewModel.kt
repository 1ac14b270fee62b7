/*
 * Runs a PIN screen that sets a new PIN, checks an entered one, unlocks by biometrics and logs
 * out. Each action runs in viewModelScope and reports its result as a PinState on one shared flow.
 * After a PIN is set or checked, the profile repository's problems for actions are fetched. The
 * result tells whether registration data holds a token and whether the user status is NoFnsData. A
 * biometric success sends the returned pin down the same check path as a typed PIN.
 */
package com.belbemex.bank.npd.registration.enter_pin

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionInteractor
import app.npd.resolveUserStatusFromActions
import biometric.BiometricAuthManager
import biometric.SecureCodeManager
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.profile.UserStatus
import arrow.core.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import profile.ProfileRepository
import storage.AppPreferences

internal class EnterPinViewModel(
    private val codeManager: SecureCodeManager,
    private val fingerPrintManager: BiometricAuthManager,
    private val commonPreferences: AppPreferences,
    private val sessionInteractor: SessionInteractor,
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes after an emit still gets the latest state, for
     * example the load data.
     */
    private val events = MutableSharedFlow<PinState>(replay = 1)

    /**
     * The mutable flow itself is returned, so callers receive the replayed state too.
     */
    fun getEvents(): MutableSharedFlow<PinState> {
        return events
    }

    private suspend fun logout() {
        sessionInteractor.logout()
    }

    fun onAuthByFingerprint(activity: AppCompatActivity) {
        // The prompt shows only if the device can authenticate and the user has turned fingerprint
        // on; otherwise no event is emitted.
        if (fingerPrintManager.canAuthenticate() && commonPreferences.isFingerPrintEnabled) {
            fingerPrintManager.authenticate(
                activity,
                onSuccess = { pin ->
                    if (pin != null) {
                        // A null pin on success is dropped, and no event is emitted.
                        onVerifyPinCode(pin)
                    }
                },
                onError = {
                    viewModelScope.launch {
                        events.emit(PinState.BiometricError)
                    }
                }
            )
        }
    }

    fun onLoad() {
        viewModelScope.launch {
            events.emit(
                PinState.DataReceived(
                    EnterPinData(
                        fingerPrintManager.canAuthenticate(),
                        commonPreferences.isFingerPrintEnabled
                    )
                )
            )
        }
    }

    fun onLogout() {
        viewModelScope.launch {
            // Logout failures are swallowed, and no event reports success or failure.
            try {
                logout()
            } catch (e: Exception) {
            }
        }
    }

    fun onSetPinCode(pin: String, allowFingerprint: Boolean) {
        viewModelScope.launch {
            when (val res = sessionInteractor.setPin(pin)) {
                is Either.Left -> events.emit(PinState.SetPinError(res.value))
                is Either.Right -> {
                    if (allowFingerprint) {
                        codeManager.storeEncryptedCode(pin)
                    }
                    // This is written even when false, so a PIN set without fingerprint turns
                    // fingerprint login off.
                    commonPreferences.isFingerPrintEnabled = allowFingerprint

                    // This runs only after the PIN was stored. A failure here still emits
                    // SetPinError, even though the PIN is already set.
                    when (val problemsResult = profileRepository.fetchProblemsForActions()) {
                        is Either.Left -> events.emit(PinState.SetPinError(problemsResult.value))
                        is Either.Right -> {
                            val availableActions = problemsResult.value
                            val isRegistered = commonPreferences.registrationData?.token != null
                            val isRestricted = resolveUserStatusFromActions(availableActions) == UserStatus.NoFnsData
                            events.emit(PinState.SetPinSuccess(isRegistered, isRestricted))
                        }
                    }
                }
            }
        }
    }

    fun onVerifyPinCode(pin: String) {
        viewModelScope.launch {
            val authResult = sessionInteractor.authorizeByPin(pin)
            // Here res holds the error from whichever step failed. The success branch returns from
            // launch, so the code below handles failures only.
            val res = when (authResult) {
                is Either.Left -> authResult.value
                is Either.Right -> {
                    when (val problemsResult = profileRepository.fetchProblemsForActions()) {
                        is Either.Left -> problemsResult.value
                        is Either.Right -> {
                            val availableActions = problemsResult.value
                            val isRegistered = commonPreferences.registrationData?.token != null
                            val isRestricted = resolveUserStatusFromActions(availableActions) == UserStatus.NoFnsData
                            events.emit(PinState.VerifyPinSuccess(isRegistered, isRestricted))
                            return@launch
                        }
                    }
                }
            }

            // SoftwareForbidden logs the user out before the event is emitted, and it alone sets
            // the second flag to true. For example, a non-AuthError from the problems fetch is
            // emitted as WrongPin with false.
            if (res is AuthError.SoftwareForbidden) {
                logout()
            }
            // Errors that are not auth errors are reported as a wrong pin
            events.emit(
                PinState.ServerFailure(
                    (res as? AuthError) ?: AuthError.WrongPin,
                    res is AuthError.SoftwareForbidden
                )
            )
        }
    }
}
