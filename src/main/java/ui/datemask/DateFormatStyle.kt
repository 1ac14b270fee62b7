/*
 * Holds two day-month-year patterns and formats or parses dates with them in the default locale,
 * turning a null date or any exception into an empty string or null result; parseWithinBounds adds
 * optional min and max limits on top of parse.
 */
package ui.datemask

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

enum class DateFormatStyle(val dateFormat: String) {
    /**
     * Pattern: dd.MM.yy
     */
    SimpleDateShortYear(dateFormat = "dd.MM.yy"),

    /**
     * Pattern: dd.MM.yyyy
     */
    SimpleDateLongYear(dateFormat = "dd.MM.yyyy");

    fun format(date: Date?): String {
        return if (date == null) {
            ""
        } else {
            val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            try {
                sdf.format(date)
            } catch (ex: Exception) {
                ""
            }
        }
    }

    fun parse(text: String): Date? {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        return try {
            // Only text of exactly the pattern length is parsed, so "1.2.24" returns null for
            // dd.MM.yy.
            if (text.length == dateFormat.length) sdf.parse(text) else null
        } catch (ex: Exception) {
            null
        }
    }

    fun parseWithinBounds(text: String, minDate: Date?, maxDate: Date?): Date? {
        val parsed = parse(text)
        // A null bound is ignored, and unparsable text stays null.
        return if (minDate != null && parsed != null && parsed < minDate) {
            null
        } else if (maxDate != null && parsed != null && parsed > maxDate) {
            null
        } else {
            parsed
        }
    }
}
