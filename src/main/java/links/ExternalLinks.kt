/*
 * Builds a view intent for one fixed tax site address and starts it from the given context, so the
 * system chooses the app that opens it.
 */
package links

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the «Мой налог» pages in a browser or the app that handles them.
 */
object ExternalLinks {

    private const val MY_TAX_URL = "https://lknpd.nalog.ru/"

    fun openMyTax(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MY_TAX_URL)))
    }
}
