/*
 * Gets ViewModels from Android's ViewModelProvider but builds missing ones through Kodein. The
 * composable and activity forms both pass an owner and a context to kodeinViewModel. The provider
 * returns the instance of VM already stored for that owner, or calls the factory, which finds the
 * closest Kodein of the context and asks it for VM.
 */
package com.belbemex.bank.npd.core

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The view model of the current ViewModelStoreOwner; a new one is resolved from the closest Kodein
 * container of the context.
 */
@Composable
inline fun <reified VM : ViewModel> viewModel(): VM {
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val context = LocalContext.current
    return kodeinViewModel(viewModelStoreOwner, context)
}

/**
 * Activity form: `by viewModel()`, resolved on first use.
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModel(): Lazy<VM> = lazy {
    kodeinViewModel(this, this)
}

inline fun <reified VM : ViewModel> kodeinViewModel(owner: ViewModelStoreOwner, context: Context): VM =
    ViewModelProvider(owner, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val kodein: Kodein by closestKodein(context)
            // The factory ignores modelClass and always builds VM; the cast holds because the
            // provider asks for VM::class.java.
            return kodein.direct.instance<VM>() as T
        }
    }).get(VM::class.java)
