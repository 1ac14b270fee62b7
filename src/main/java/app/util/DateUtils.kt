/*
 * Converts between Date and fixed-pattern text using the device's default locale and time zone. It
 * offers ISO-style day formatting and parsing, plus a dotted day-month-year form.
 */
package app.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun Date.formatIsoDate(): String {
    // Uses the device's default time zone, so one Date can format differently across zones.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    return dateFormat.format(this)
}

@SuppressLint("SimpleDateFormat")
fun String.parseIsoDate(): Date? {
    // A new formatter is built on each call, so no instance is shared between threads.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    // Unparseable text yields null rather than an exception.
    return try {
        // Parsing is lenient by default. An out-of-range month rolls over instead of failing, and
        // any text after the date is ignored.
        dateFormat.parse(this)
    } catch (e: ParseException) {
        null
    }
}

@SuppressLint("SimpleDateFormat")
fun Date.formatDottedDate(): String {
    val dateFormat = SimpleDateFormat("dd.MM.yyyy")
    return dateFormat.format(this)
}
