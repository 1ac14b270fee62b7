/*
 * Two modes that carry no data, so a when over them needs no else branch.
 */
package pin

/**
 * What the PIN screen does with the entered code: set a new PIN or sign in with it.
 */
enum class PinMode {
    CreatePin,
    VerifyPin,
}
