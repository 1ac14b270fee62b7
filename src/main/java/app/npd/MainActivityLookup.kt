/*
 * Walks from a context through its wrapped base contexts to find the hosting MainActivity. It
 * returns the first match, and null if the chain ends without one.
 */
package app.npd

import android.content.Context
import android.content.ContextWrapper
import com.belbemex.bank.npd.main.MainActivity

/**
 * Follows the baseContext chain and returns null once a context is not a ContextWrapper.
 */
fun Context.findMainActivity(): MainActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is MainActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
