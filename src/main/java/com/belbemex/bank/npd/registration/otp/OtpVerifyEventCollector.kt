/*
 * Turns each OtpVerifyState from the view model's events flow into UI effects. It stores received
 * code data in Compose state that the screen shares, and reports success or failure back through
 * the screen's StateConsumer. It then navigates to PIN creation, a registration step or the
 * constraints error, or shows an error message. The screen builds it and collects it inside a
 * LaunchedEffect, so emit runs on that effect's coroutine.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.registration.RegistrationStage
import kotlinx.coroutines.flow.FlowCollector
import app.route.graph
import registration.navigation.ManyConstraintsRoute
import registration.navigation.PinCreateRoute
import registration.navigation.RegAgreeRoute
import registration.navigation.RegBindingRoute
import registration.navigation.RegIsNpdRoute
import registration.navigation.RegRegionActivitiesRoute
import app.npd.MessagePresenter
import state.StateConsumer

/**
 * otpDataState is the same holder the screen reads to choose between the loading view and the
 * content, so a write here triggers recomposition there.
 */
internal class OtpVerifyEventCollector(
    private val onEvent: StateConsumer<OtpVerifyEvent, Unit, Unit>,
    private val navController: NavController,
    private val messagePresenter: MessagePresenter,
    private val otpDataState: MutableState<OtpData?>,
) : FlowCollector<OtpVerifyState> {
    /**
     * Each options lambda used below pops the back stack to PhoneRoute.graph() before the new
     * route is pushed.
     */
    override suspend fun emit(value: OtpVerifyState) {
        when (value) {
            is OtpVerifyState.OtpDataReceived -> {
                // Once this is non-null, the screen switches from the loading view to
                // OtpVerifyContent on its next recomposition.
                otpDataState.otpData = value.otpData
                onEvent.onSuccess(Unit)
            }

            is OtpVerifyState.OtpVerifySuccess -> {
                // onSuccess is reported before any navigation, whether the user is registered or
                // not, and even when no branch below navigates.
                onEvent.onSuccess(Unit)
                // Registered users skip all registration stages and go straight to PIN creation.
                if (value.isUserRegistered) {
                    navController.navigate(PinCreateRoute.graph(), NavigateToStart)
                } else {
                    // The stage decides where registration resumes: no stage leads to the
                    // agreement route, and CheckNpd, CheckConnection and RegionActivities each
                    // have their own route. Any other stage navigates nowhere.
                    when (value.registrationStage) {
                        null ->
                            navController.navigate(
                                RegAgreeRoute.graph(),
                                NavigateToLogin,
                            )

                        RegistrationStage.CheckNpd ->
                            navController.navigate(
                                RegIsNpdRoute.graph(),
                                NavigateToRegistrationStage,
                            )

                        RegistrationStage.CheckConnection ->
                            navController.navigate(
                                RegBindingRoute.graph(),
                                NavigateToConnectionCheck,
                            )

                        RegistrationStage.RegionActivities ->
                            navController.navigate(
                                RegRegionActivitiesRoute.graph(),
                                NavigateToRegionActivities,
                            )

                        else -> Unit
                    }
                }
            }

            is OtpVerifyState.Error -> {
                // A Constraints error opens its own screen, without calling onError and without a
                // message. Every other AuthError takes the message path.
                if (value.serverError is AuthError.Constraints) {
                    navController.navigate(ManyConstraintsRoute.graph(), NavigateToConstraintsError)
                } else {
                    onEvent.onError(Unit)
                    // The user sees whatever text ErrorMessageMapper produces for this error, and
                    // the screen stays where it is.
                    messagePresenter.showErrorMessage(
                        ErrorMessageMapper.mapError(
                            value.serverError,
                        ),
                    )
                }
            }
        }
    }
}
