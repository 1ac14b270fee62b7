/*
 * Choices for the keypad's text button: none, cancel or forgot.
 */
package pincode

enum class TextButtonConfig {
    None,
    CancelKey,
    ForgotKey
}
