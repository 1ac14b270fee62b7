/*
 * Holds a bank-requisites screen's state: loading the profile and saving requisites both go
 * through the profile repository and post to one profile flow, a BIK lookup posts the bank's name
 * and icon address or null, and clipboard parsing posts a BIK and account pair when both are
 * found. Each public method starts its own coroutine in viewModelScope, so calls do not wait for
 * each other and results arrive in completion order. Each of the three flows replays its latest
 * value to new collectors.
 */
package app.bankaccount

import android.content.ClipboardManager
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belbemex.bank.npd.profile.account.BankImageAndName
import com.belbemex.bank.npd.profile.account.ClipBankData

import arrow.core.Either
import either.exhaustive

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import java.io.IOException

import profile.ProfileRepository

class BankAccountDetailsViewModel(
    private val profileRepository: ProfileRepository,
    private val backendBaseUrl: String
) : ViewModel() {

    /**
     * Shared by loadData and saveRequisites, so a Success here does not tell a collector which
     * call produced it.
     */
    val profileFlow = MutableSharedFlow<ProfileResult>(1)

    val bankImageFlow = MutableSharedFlow<BankImageAndName?>(1)

    val clipBankDataFlow = MutableSharedFlow<ClipBankData>(1)

    fun loadData() {
        viewModelScope.launch {
            // A Right becomes Success and a Left becomes Error; no exception is caught in this
            // coroutine.
            val response = profileRepository.fetchProfile()
            when (response) {
                is Either.Right -> profileFlow.emit(ProfileResult.Success(response.value))
                is Either.Left -> profileFlow.emit(ProfileResult.Error(response.value))
            }.exhaustive
        }
    }

    /**
     * Failures emit ValidationError rather than Error, so save failures stay distinguishable from load
     * failures.
     */
    fun saveRequisites(bik: String, account: String) {
        viewModelScope.launch {
            val response = profileRepository.updateRequisites(bik, account)
            when (response) {
                is Either.Right -> profileFlow.emit(ProfileResult.Success(response.value))
                is Either.Left -> profileFlow.emit(
                    ProfileResult.ValidationError(
                        response.value
                    )
                )
            }.exhaustive
        }
    }

    fun loadBankInfo(bik: String) {
        viewModelScope.launch {
            // Every failure path (Left, empty suggestions, IOException) emits null, so the
            // previous bank is cleared.
            try {
                when (val response = profileRepository.checkBank(bik)) {
                    is Either.Right -> {
                        val suggestions = response.value.suggestions
                        if (suggestions.isEmpty()) {
                            bankImageFlow.emit(null)
                        } else {
                            // Only the first suggestion's value is used as the bank name.
                            val name = suggestions.first().value
                            // Built from the BIK alone, not from the response, on the backend address.
                            val imageUrl =
                                "${backendBaseUrl}static/v1/transaction-icons/bank/$bik.png"
                            bankImageFlow.emit(
                                BankImageAndName(
                                    bankName = name,
                                    bankImageLink = imageUrl
                                )
                            )
                        }
                    }
                    is Either.Left -> {
                        bankImageFlow.emit(null)
                    }
                }.exhaustive
            } catch (e: IOException) {
                bankImageFlow.emit(null)
            }
        }
    }

    fun parseClipboard(context: Context) {
        viewModelScope.launch {
            // The safe cast yields null if the service is missing or of another type, and then
            // nothing is emitted.
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (null != clipboardManager) {
                val clipData = clipboardManager.primaryClip
                // Only the first clip item is read, and an empty clip emits nothing.
                if (null != clipData && 0 < clipData.itemCount) {
                    // A clip item with no text gives an empty string, on which neither pattern
                    // matches.
                    val possibleData = clipData.getItemAt(0).text ?: ""

                    // Needs no digit on either side, so a number may stand at the text's start or
                    // end or share a separator with a previous match.
                    // ";041234567;" yields "041234567".
                    val bikFinder = Regex("(?<![0-9])[0-9]{9}(?![0-9])")
                    // Same digit boundaries as the BIK pattern, but for a run of exactly 20
                    // digits.
                    val accountFinder = Regex("(?<![0-9])[0-9]{20}(?![0-9])")

                    val bik = bikFinder.findAll(possibleData)
                        .toList()
                        .map {
                            it.value.filter { it.isDigit() }
                        }
                        .firstOrNull { it.startsWith("04") }

                    val account = accountFinder.findAll(possibleData)
                        .toList()
                        .map {
                            it.value.filter { it.isDigit() }
                        }
                        .firstOrNull { it.startsWith("408") }

                    // Nothing is emitted unless both numbers are found, so a partial match leaves
                    // the flow's replayed value unchanged.
                    if (null != bik && null != account) {
                        clipBankDataFlow.emit(
                            ClipBankData(
                                bik = bik,
                                account = account
                            )
                        )
                    }

                }
            }

        }
    }

}
