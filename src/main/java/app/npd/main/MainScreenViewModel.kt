/*
 * Keeps the main screen subscribed to FCM token updates for as long as this view model lives.
 */
package app.npd.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fcm.FcmTokenInteractor
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import storage.AppPreferences

/**
 * While the main screen is shown, each new FCM token is sent to the server (FcmTokenInteractor
 * keeps the stored one in AppPreferences).
 */
internal class MainScreenViewModel(
    private val fcmTokenInteractor: FcmTokenInteractor,
    private val appPreferences: AppPreferences,
) : ViewModel() {

    fun onLoadData() {
        viewModelScope.launch {
            // collect with no action only keeps the flow running. The flow does the work itself,
            // and the job is cancelled together with viewModelScope.
            fcmTokenInteractor.fcmTokenFlow().collect()
        }
    }
}
