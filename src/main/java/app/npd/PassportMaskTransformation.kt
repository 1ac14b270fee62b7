package app.npd

import com.belbemex.bank.npd.profile.api.PassportCountry
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import ui.datemask.TextFieldTransformation

/**
 * Reformats passport input on every edit and keeps the caret after the inserted separator space.
 * The caret moves forward one place only when the text grew and the caret sits at the country's
 * separator index. Selection and composition are clamped to the formatted length.
 */
class PassportMaskTransformation(private val country: PassportCountry) : TextFieldTransformation() {

    /**
     * These indices match where formatPassportNumber inserts its space for each country.
     */
    private fun isSeparatorPosition(index: Int) = when (country) {
        PassportCountry.russia -> index == 4
        PassportCountry.armenia, PassportCountry.kyrgyzstan, PassportCountry.belarus -> index == 2
        PassportCountry.kazakhstan -> index == 1
    }

    override fun filter(prevValue: TextFieldValue, newValue: TextFieldValue): TextFieldValue {
        val newText = formatPassportNumber(newValue.text, country)

        val textGrew = newValue.text.length > prevValue.text.length

        val isCaretAtSeparator = isSeparatorPosition(newValue.selection.start)


        // For russia, typing the fourth digit gives "1234" with the caret at 4, which is the
        // separator index, so the caret moves to 5, after the space in "1234 ".
        val selection =
            TextRange((newValue.selection.start + (if (textGrew.not() || isCaretAtSeparator.not()) 0 else 1)).coerceIn(0, newText.length))
        // The composition start is only clamped; its end gets the same shift as the caret.
        val composition = newValue.composition?.let {
            TextRange(
                it.start.coerceIn(0, newText.length),
                (it.end + if (textGrew.not() || isCaretAtSeparator.not()) 0 else 1).coerceIn(0, newText.length)
            )
        }
        return TextFieldValue(newText, selection, composition)
    }
}
