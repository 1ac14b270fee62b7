/*
 * Builds a view intent for one fixed tax service address and starts it from the given context, so
 * the system chooses the app that opens it.
 */
package links

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the tax service's page where a person can find out their INN.
 */
object FindInnLink {

    private const val FIND_INN_URL = "https://service.nalog.ru/inn.do"

    fun open(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(FIND_INN_URL)))
    }
}
