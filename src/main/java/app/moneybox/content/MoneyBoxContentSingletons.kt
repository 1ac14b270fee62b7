/*
 * Holds two ready-made composable lambdas: a bottom-sheet body that renders
 * HowToPayTaxBottomSheetContent, and a preview of MoneyBoxContent built with fixed sample values
 * and no-op callbacks.
 */
package app.moneybox.content

import androidx.compose.runtime.Composable

import com.belbemex.bank.npd.profile.moneybox.MoneyBoxViewObject

import androidx.compose.foundation.layout.ColumnScope

object MoneyBoxContentSingletons {
    val howToPayTaxSheetContent: @Composable ColumnScope.() -> Unit =
        { HowToPayTaxBottomSheetContent() }

    val previewContent: @Composable () -> Unit =
        { MoneyBoxContent(
            MoneyBoxViewObject(100.30, emptyList()),
            {},
            {},
        ) }
}
