/*
 * Collects a shared flow while running an action, pumping Robolectric's main looper until the
 * value at index skip arrives or 15 seconds pass.
 */
package com.belbemex.bank.npd.signin

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** The value the view-model emits after the first `skip` ones, running the main looper that viewModelScope uses. */
fun <T> MutableSharedFlow<T>.next(skip: Int = 0, act: () -> Unit): T {
    val seen = mutableListOf<T>()
    // With the Unconfined dispatcher, collection starts at once on this thread, so the
    // subscription exists before act() runs and no emission is lost.
    val job = CoroutineScope(Dispatchers.Unconfined).launch { collect { seen += it } }
    act()
    val deadline = System.currentTimeMillis() + 15_000
    // With skip = 1 the loop waits until two values have been seen, and index 1 is returned.
    while (seen.size <= skip && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    job.cancel()
    // On timeout the error message lists every value that did arrive.
    return seen.getOrNull(skip) ?: error("emitted only $seen")
}
