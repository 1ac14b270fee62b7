/*
 * Turns feature error objects into user-facing UiText messages, mostly string resources. mapError
 * checks the runtime type against seven error families and hands the error to that family's
 * mapper. Each mapper is a `when` expression with no else branch, so the compiler makes it cover
 * every subtype of its family. Each family's UnknownError variant goes through reportUnknownError,
 * which records the first server error to Crashlytics and returns one fixed fallback message. The
 * object holds no mutable state, so any thread can call it.
 */
package com.belbemex.bank.npd.core.network

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.core.network.error.ServiceError
import com.belbemex.bank.npd.events.api.EventError
import com.belbemex.bank.npd.profile.api.EnableMoneyboxError
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.registration.api.RegistrationError
import com.belbemex.bank.npd.tasks.api.TaskError
import errors.BaseError
import ui.text.UiText

/**
 * A stateless singleton, so callers use the mapper functions directly without creating or
 * injecting an instance.
 */
object ErrorMessageMapper {

    /**
     * Branches are tested top to bottom, so an error that implements more than one family type is
     * mapped by the first match. Any other BaseError throws a RuntimeException instead of
     * returning a message, so a new error family needs a branch here and its own mapper.
     */
    fun mapError(error: BaseError): UiText = when(error) {
        is AuthError -> mapAuthError(error)
        is DefaultError -> mapDefaultError(error)
        is EventError -> mapEventError(error)
        is TaskError -> mapTaskError(error)
        is ProfileError -> mapProfileError(error)
        is RegistrationError -> mapRegistrationError(error)
        is EnableMoneyboxError -> mapEnableMoneyboxError(error)
        else -> throw RuntimeException("New error type ${error.javaClass} is not handled")
    }

    /**
     * Four distinct failures (AuthStepFailed, InvalidAuthMethod, UserNotFound, BadChannel) show
     * the same generic server-error string. Only UnknownError is reported to Crashlytics; every
     * other case maps silently to a resource.
     */
    fun mapAuthError(authError: AuthError): UiText = when(authError) {
        is AuthError.WrongPin -> UiText(R.string.err_wrong_pin)
        is AuthError.AuthStepFailed -> UiText(R.string.err_server_error)
        is AuthError.TokenExpired -> UiText(R.string.err_token_expired)
        is AuthError.WrongPassword -> UiText(R.string.err_wrong_password)
        is AuthError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is AuthError.SoftwareForbidden -> UiText(R.string.err_auth_limit)
        is AuthError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is AuthError.InvalidAuthMethod -> UiText(R.string.err_server_error)
        is AuthError.UserNotFound -> UiText(R.string.err_server_error)
        is AuthError.BadChannel -> UiText(R.string.err_server_error)
        is AuthError.OtpTokenDestroyed -> UiText(R.string.err_token_destroyed)
        is AuthError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is AuthError.WrongLoginPassword -> UiText(R.string.login_password_wrong) // Неверный пароль или логин
        is AuthError.Constraints -> UiText(R.string.otp_sms_constraints_error)
        is AuthError.UnknownError -> reportUnknownError(authError.errors)
    }

    /**
     * Holds only the connectivity, availability and certificate cases, plus the unknown case,
     * without feature-specific variants.
     */
    fun mapDefaultError(defaultError: DefaultError): UiText = when(defaultError) {
        is DefaultError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is DefaultError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is DefaultError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is DefaultError.UnknownError -> reportUnknownError(defaultError.errors)
    }

    /**
     * Adding a TaskError subtype breaks compilation here until it gets a branch, which keeps the
     * mapping complete.
     */
    fun mapTaskError(taskError: TaskError): UiText = when(taskError) {
        is TaskError.NoNpdStatus -> UiText(R.string.err_no_npd_status)
        is TaskError.ContractorTaskNotFound -> UiText(R.string.err_task_not_found)
        is TaskError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is TaskError.BankRequisitesNotSet -> UiText(R.string.err_no_requisites)
        is TaskError.NalogPermissionNotGranted -> UiText(R.string.err_no_nalog_permission)
        is TaskError.ReceiptAlreadyCancelled -> UiText(R.string.err_receipt_already_cancelled)
        is TaskError.ReceiptNotFound -> UiText(R.string.err_receipt_not_found)
        is TaskError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is TaskError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is TaskError.UnknownError -> reportUnknownError(taskError.errors)
    }

    /**
     * Apart from EventNotFound, every case reuses the shared network, server and certificate
     * strings.
     */
    fun mapEventError(eventError: EventError): UiText = when(eventError) {
        is EventError.EventNotFound -> UiText(R.string.err_event_not_found)
        is EventError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is EventError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is EventError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is EventError.UnknownError -> reportUnknownError(eventError.errors)
    }

    /**
     * The moneybox case here reports a profile without the moneybox connected; enable failures use
     * mapEnableMoneyboxError.
     */
    fun mapProfileError(profileError: ProfileError): UiText = when(profileError) {
        is ProfileError.ContractorProfileNotFound -> UiText(R.string.err_contractor_profile_not_found)
        is ProfileError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is ProfileError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is ProfileError.ActivitiesNotFound -> UiText(R.string.err_activities_not_found)
        is ProfileError.RegionNotFound -> UiText(R.string.err_region_not_found)
        is ProfileError.MoneyboxNotConnected -> UiText(R.string.err_moneybox_not_connected)
        is ProfileError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is ProfileError.UnknownError -> reportUnknownError(profileError.errors)
    }

    /**
     * NoNpdStatus uses its own registration string, err_no_npd_status_reg, not the task-flow
     * err_no_npd_status.
     */
    fun mapRegistrationError(registrationError: RegistrationError): UiText = when(registrationError) {
        is RegistrationError.NalogPermissionAlreadyGranted -> UiText(R.string.err_permissions_granted)
        is RegistrationError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is RegistrationError.NoNalogPermissionRequired -> UiText(R.string.err_no_nalog_permission_required)
        is RegistrationError.NoNpdStatus -> UiText(R.string.err_no_npd_status_reg)
        is RegistrationError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is RegistrationError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is RegistrationError.UnknownError -> reportUnknownError(registrationError.errors)
    }

    /**
     * Most cases use moneybox-specific strings; network, server and certificate errors reuse the
     * shared ones.
     */
    fun mapEnableMoneyboxError(moneyboxError: EnableMoneyboxError): UiText = when(moneyboxError) {
        is EnableMoneyboxError.CertificateChanged -> UiText(R.string.err_server_sert_validation_error)
        is EnableMoneyboxError.ContractorNoFullInfo -> UiText(R.string.err_moneybox_no_data_from_fns)
        is EnableMoneyboxError.ContractorNoPassportData -> UiText(R.string.err_moneybox_no_passport_data)
        is EnableMoneyboxError.ContractorNotRussian -> UiText(R.string.err_moneybox_not_russian)
        is EnableMoneyboxError.NalogPermissionNotGranted -> UiText(R.string.err_moneybox_no_nalog_permission)
        is EnableMoneyboxError.NoInternetConnection -> UiText(R.string.err_no_internet_connection)
        is EnableMoneyboxError.NoNpdStatus -> UiText(R.string.err_moneybox_not_npd)
        is EnableMoneyboxError.ServerUnavailable -> UiText(R.string.err_server_unavailable)
        is EnableMoneyboxError.UnknownError -> reportUnknownError(moneyboxError.errors)
    }

    // Records the first server error in Crashlytics and returns a generic message for the user
    private fun reportUnknownError(errors: List<ServiceError>): UiText {
        // Only the first ServiceError's message is recorded and the rest are dropped; an empty
        // list falls back to UNKNOWN_ERROR through the elvis operator. The exception is created
        // and recorded but never thrown, so mapping goes on and the user still gets a message.
        FirebaseCrashlytics.getInstance().recordException(RuntimeException(errors.firstOrNull()?.message ?: UNKNOWN_ERROR))
        // A literal string rather than a resource, so it is not localized, and it is the same
        // whatever message was recorded above.
        return UiText("Произошла неизвестная ошибка на сервере. Попробуйте позже")
    }

    /**
     * Used only as the fallback exception message sent to Crashlytics, never shown to the user.
     */
    private const val UNKNOWN_ERROR = "Неизвестная ошибка"
}
