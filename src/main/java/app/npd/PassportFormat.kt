/*
 * Formats passport input per country into a prefix, a space, and a number part, then uppercases
 * the result; the companion helpers split such a formatted string back into prefix and suffix.
 */
package app.npd

import com.belbemex.bank.npd.profile.api.PassportCountry

fun formatPassportNumber(input: String, country: PassportCountry) = when(country) {
    PassportCountry.russia -> {
        // Only digits are kept, so "12 34-567890" becomes "1234567890" and then "1234 567890",
        // with at most 6 digits after the space.
        input.filter { it.isDigit() }
            .let {
                if (it.length >= 4)
                    "${it.take(4)} ${it.drop(4).take(6)}"
                else
                    it
            }
    }
    PassportCountry.kazakhstan -> {
        // Indices refer to the raw input, so only a letter at index 0 survives there and digits
        // elsewhere; "n12345678" becomes "N 1234567".
        input.filterIndexed { index, ch -> (ch.isDigit() && index != 0) || (ch.isLetter() && index == 0) }
            .let {
                if (it.isNotEmpty())
                    "${it.take(1)} ${it.drop(1).take(7)}"
                else
                    it
            }
    }
    PassportCountry.armenia, PassportCountry.belarus, PassportCountry.kyrgyzstan -> {
        // Letters are kept only at indices 0 and 1 and digits only after them, giving at most two
        // letters, a space and 7 digits; with fewer than 2 kept characters no space is added.
        input.filterIndexed { index, ch ->
            (ch.isDigit() && index !in 0..1) || (ch.isLetter() && index == 0) || (ch.isLetter() && index == 1)
        }
            .let {
                if (it.length >= 2)
                    "${it.take(2)} ${it.drop(2).take(7)}"
                else
                    it
            }
    }
}.uppercase()

/**
 * On "1234 567890" for russia, drop(4) leaves " 567890" and trim removes the separator space.
 */
fun String.getPassportSuffix(passportCountry: PassportCountry) = when (passportCountry) {
    PassportCountry.russia -> drop(4)
    PassportCountry.armenia, PassportCountry.belarus, PassportCountry.kyrgyzstan -> drop(2)
    PassportCountry.kazakhstan -> drop(1)
}.trim()

fun String.getPassportPrefix(passportCountry: PassportCountry) = when (passportCountry) {
    PassportCountry.russia -> take(4)
    PassportCountry.armenia, PassportCountry.belarus, PassportCountry.kyrgyzstan -> take(2)
    PassportCountry.kazakhstan -> take(1)
}.trim()
