/*
 * Maps each passport country to UI text: a hint for the ID field and a display title. Both are
 * exhaustive `when` expressions with no `else`, so a new country will not compile until it has a
 * branch in each.
 */
package app.moneybox

import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import ui.text.UiText

fun PassportCountry.idHintFor(): UiText = when (this) {
    PassportCountry.russia -> UiText(R.string.moneybox_id_hint_russia)
    // Belarus, Kyrgyzstan and Armenia share one hint string.
    PassportCountry.belarus,
    PassportCountry.kyrgyzstan,
    PassportCountry.armenia -> UiText(R.string.moneybox_id_hint_2n7)
    PassportCountry.kazakhstan -> UiText(R.string.moneybox_id_hint_1n7)
}

fun PassportCountry.titleFor(): UiText = when (this) {
    PassportCountry.russia -> UiText(R.string.moneybox_russia)
    PassportCountry.armenia -> UiText(R.string.moneybox_armenia)
    PassportCountry.belarus -> UiText(R.string.moneybox_belarus)
    PassportCountry.kazakhstan -> UiText(R.string.moneybox_kazakh)
    PassportCountry.kyrgyzstan -> UiText(R.string.moneybox_kirgizstan)
}
