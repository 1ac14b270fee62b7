package app.npd.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.auth.ui.DomainAuthLoginPasswordScreen
import com.belbemex.bank.npd.App
import npd.MainContent

object MainActivityComposables {
    val content: @Composable () -> Unit = {
        if (App.needDomainLogin.collectAsState().value) {
            // compareAndSet stores only the first submitted login and password, and only while
            // credentials are still null.
            DomainAuthLoginPasswordScreen { login, pass ->
                App.domainLoginPass.compareAndSet(null, Pair(login, pass))
                // The credentials are handed on: the gate closes and the app's content returns.
                App.needDomainLogin.value = false
            }
        } else { //main content
            MainContent()
        }
    }
}
