/*
 * Opens the public offer and personal-data agreement through the gateway, launching each suspend
 * call in viewModelScope so it is cancelled when the view model is cleared.
 */
package app.registration.agree

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import npd.offer.PublicOfferGateway

class RegistrationAgreeViewModel(
    private val publicOfferGateway: PublicOfferGateway,
) : ViewModel() {

    fun showPersonalDataAgreement(context: Context) {
        viewModelScope.launch {
            publicOfferGateway.showPersonalDataAgreement(context)
        }
    }

    fun showPublicOffer(context: Context) {
        viewModelScope.launch {
            publicOfferGateway.showPublicOffer(context)
        }
    }
}
