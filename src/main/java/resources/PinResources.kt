/*
 * Groups the PIN screen's string and drawable resource ids; the values are plain ints, resolved
 * where they are used.
 */
package resources

import com.belbemex.bank.npd.R

object Strings {
    val cancel = R.string.pin_cancel
    val forgot = R.string.pin_forgot
}

object Drawables {
    val backspace = R.drawable.ic_backspace
    val fingerprint = R.drawable.ic_fingerprint
}
