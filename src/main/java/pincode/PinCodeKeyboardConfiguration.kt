/*
 * Pairs a text-button choice with an icon-button choice. Two factory functions build the pair, one
 * for confirming and one for entering symbols.
 */
package pincode

data class PinCodeKeyboardConfiguration(
    val textButtonConfig: TextButtonConfig,
    val iconButtonConfig: IconButtonConfig,
) {

    companion object {

        /**
         * Cancel appears only while confirming, and backspace only when it is allowed.
         */
        fun forConfirmation(
            isConfirming: Boolean,
            allowBackspace: Boolean,
        ) = PinCodeKeyboardConfiguration(
            textButtonConfig = when {
                isConfirming -> TextButtonConfig.CancelKey
                else -> TextButtonConfig.None
            },
            iconButtonConfig = when {
                allowBackspace -> IconButtonConfig.BackspaceKey
                else -> IconButtonConfig.None
            },
        )

        /**
         * Forgot is always shown. Backspace takes priority over fingerprint, so
         * isSymbolsEntered=true with allowFingerprint=true gives BackspaceKey, and fingerprint
         * shows only before any symbol is entered.
         */
        fun forEnteredSymbols(
            isSymbolsEntered: Boolean,
            allowFingerprint: Boolean,
        ) = PinCodeKeyboardConfiguration(
            textButtonConfig = TextButtonConfig.ForgotKey,
            iconButtonConfig = when {
                isSymbolsEntered -> IconButtonConfig.BackspaceKey
                allowFingerprint -> IconButtonConfig.FingerprintKey
                else -> IconButtonConfig.None
            },
        )
    }
}
