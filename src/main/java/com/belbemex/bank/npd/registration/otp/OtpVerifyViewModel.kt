/*
 * Runs an OTP verification screen: each public method launches a coroutine in viewModelScope,
 * calls SessionInteractor, and publishes the outcome as an OtpVerifyState on events. The initial
 * load and a successful resend publish the login message and hint. A successful verification also
 * reads the saved registration data from AppPreferences and clears it when it is missing or stale.
 * Failed sends and failed verifications are both published as Error states.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionInteractor
import arrow.core.Either
import storage.AppPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OtpVerifyViewModel(
    private val sessionInteractor: SessionInteractor,
    private val commonPreferences: AppPreferences
) : ViewModel() {
    /**
     * A replay of one means a collector that subscribes after an emit still receives the most
     * recent state.
     */
    val events: MutableSharedFlow<OtpVerifyState> = MutableSharedFlow(1)

    fun onInitialLoad() {
        viewModelScope.launch {
            events.emit(
                OtpVerifyState.OtpDataReceived(
                    OtpData(sessionInteractor.getLoginMessage(), sessionInteractor.getLoginHint())
                )
            )
        }
    }

    fun onOtpEntered(otp: String, isPrivate: Boolean) {
        viewModelScope.launch {
            // The isPrivate flag picks the verification call, and the same flag picks the resend
            // path in onResendOtp.
            val verifyResult = if (!isPrivate) {
                sessionInteractor.verifyOtpPublic(otp)
            } else {
                sessionInteractor.verifyOtpPrivate(otp)
            }

            val handledResult = when (verifyResult) {
                is Either.Right -> {
                    val registrationInfo = commonPreferences.registrationData

                    // A registration started more than an hour ago is not resumed
                    val registrationStage = registrationInfo?.takeIf {
                        val timeElapsed = System.currentTimeMillis() - it.started
                        // Integer division truncates the elapsed time, so 59 min 59 s counts as 59
                        // and the stage is kept. For a start 90 minutes ago, 5,400,000 ms gives
                        // 5400 s, which is 90 minutes; that is not below 60, so the stage becomes
                        // null.
                        val minutesElapsed = (timeElapsed / 1000) / 60
                        minutesElapsed < 60
                    }?.stage

                    // Null covers both cases: no saved data, or data that is too old. Either way
                    // the stored record is cleared.
                    if (registrationStage == null) {
                        commonPreferences.setRegistrationData(null)
                    }

                    val isUserRegistered = sessionInteractor.isUserRegistered()
                    events.emit(OtpVerifyState.OtpVerifySuccess(isUserRegistered, registrationStage))
                    Either.Right(Unit)
                }
                is Either.Left -> verifyResult
            }

            // Failures from either step become an OtpVerifyState.Error here.
            when (handledResult) {
                is Either.Right -> Unit
                is Either.Left -> events.emit(OtpVerifyState.Error(handledResult.value))
            }
        }
    }

    fun onResendOtp(isPrivate: Boolean) {
        viewModelScope.launch {
            val sendResult = if (!isPrivate) {
                // The public resend sends the code to the phone taken from the login hint. The
                // private resend asks the interactor for a new OTP without any arguments.
                sessionInteractor.sendOtpToPhone(sessionInteractor.getLoginHint())
            } else {
                sessionInteractor.requestOtp()
            }

            val handledResult = when (sendResult) {
                is Either.Right -> {
                    events.emit(
                        OtpVerifyState.OtpDataReceived(
                            OtpData(sessionInteractor.getLoginMessage(), sessionInteractor.getLoginHint())
                        )
                    )
                    Either.Right(Unit)
                }
                is Either.Left -> sendResult
            }

            when (handledResult) {
                is Either.Right -> Unit
                is Either.Left -> events.emit(OtpVerifyState.Error(handledResult.value))
            }
        }
    }
}
