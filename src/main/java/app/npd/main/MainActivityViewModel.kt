/*
 * Holds main-screen state as flows: an expiry flag fed from the interceptor for the ViewModel's
 * lifetime, a session state starting at loading, and a queue of destination URIs.
 */
package app.npd.main

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionExpiryInterceptor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class MainActivityViewModel(
    private val sessionExpiryInterceptor: SessionExpiryInterceptor,
): ViewModel() {

    val sessionExpired = MutableStateFlow(false)
    val state = MutableStateFlow<SessionState>(SessionState.LoadingState)

    init {
        viewModelScope.launch {
            // Each value from sessionExpiryInterceptor is written into sessionExpired.
            sessionExpiryInterceptor.sessionExpired.collect(sessionExpired)
        }
    }
    /**
     * Replay of one gives a late subscriber the latest URI; with DROP_OLDEST, emit never suspends
     * and older URIs are discarded.
     */
    val destinations = MutableSharedFlow<Uri>(1, 1, BufferOverflow.DROP_OLDEST)

    fun onNewDestination(destination: Uri) {
        viewModelScope.launch {
            destinations.emit(destination)
        }
    }

}
