/*
 * Gives two drawable ids names of their own, so callers need not reference R directly.
 */
package resources

import com.belbemex.bank.npd.R

object IconResources {
    val back = R.drawable.ic_back
    val close = R.drawable.ic_close
}
