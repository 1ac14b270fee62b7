/*
 * Returns a recoverable throwable to the caller for handling and throws any other at once.
 */
package either

public fun Throwable.rethrowIfNotRecoverable(): Throwable =
    if (isRecoverable(this)) this
    else throw this
