/*
 * Formats a phone number as "+7 XXX XXX-XX-XX". It keeps digits and a leading plus, picks or
 * strips the country prefix, then groups up to ten remaining digits, so partial input gives
 * partial output.
 */
package phone

object PhoneFormatter {
//+7 000 000-00-00
fun format(phone: String): String {
    val formatted = StringBuilder()
    var filtered = StringBuilder()
    phone.indices.forEach { index ->
        val char = phone[index]
        // '+' is kept only at index 0 of the raw input, so " +7" loses its plus.
        if (char.isDigit() || (char == '+' && index == 0)) filtered.append(char)
    }

    when {
        // Tested on the raw string, so both '+' and '7' are then dropped from filtered.
        phone.startsWith("+7") -> {
            formatted.append("+7")
            filtered.deleteCharAt(0)
            filtered.deleteCharAt(0)
        }

        ((filtered.startsWith('8') && filtered.length != 10) || filtered.startsWith('7')) -> {
            // A leading 7, or a leading 8 unless there are exactly 10 digits, is replaced by +7:
            // "89161234567" gives "+7 916 123-45-67".
            formatted.append("+7")
            filtered.deleteCharAt(0)
        }

        // Another prefix, e.g. "+380...", or no digits at all, gives an empty result.
        filtered.isEmpty() || filtered.contains('+') -> {
            filtered = StringBuilder()
        }

        else -> formatted.append("+7")
    }

    // Digits past ten are ignored, and "91612" gives "+7 916 12".
    filtered.take(10).also { firstTenDigits ->
        var filtered = firstTenDigits
        if (filtered.isNotBlank()) {
            formatted.append(' ')
            formatted.append(filtered.take(3))
            filtered = filtered.drop(3)
        }
        if (filtered.isNotBlank()) {
            formatted.append(' ')
            formatted.append(filtered.take(3))
            filtered = filtered.drop(3)
        }
        if (filtered.isNotBlank()) {
            formatted.append('-')
            formatted.append(filtered.take(2))
            filtered = filtered.drop(2)
        }
        if (filtered.isNotBlank()) {
            formatted.append('-')
            formatted.append(filtered.take(2))
        }
    }
    return formatted.toString()
}
}
