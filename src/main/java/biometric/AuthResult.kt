/*
 * Closed set of outcomes passed to the biometric error callback.
 */
package biometric

sealed class AuthResult {
    object Failed : AuthResult()
    object Canceled : AuthResult()
    object NoneEnrolled : AuthResult()
    object HardwareUnavailable : AuthResult()
    object NoHardware : AuthResult()
}
