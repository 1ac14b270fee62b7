/*
 * Every key the pin keypad can report: ten digits plus four action keys.
 */
package pincode

enum class PinCodeKey {
    Key0, Key1, Key2, Key3, Key4,
    Key5, Key6, Key7, Key8, Key9,
    KeyCancel,
    KeyForgot,
    KeyBackspace,
    KeyFingerprint
}
