/*
 * Choices for the keypad's icon button: none, fingerprint or backspace.
 */
package pincode

enum class IconButtonConfig {
    None,
    FingerprintKey,
    BackspaceKey,
}
