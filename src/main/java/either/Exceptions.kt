/*
 * Public entry point that delegates to the internal recoverability check.
 */
package either

public fun isRecoverable(e: Throwable): Boolean = checkRecoverable(e)
