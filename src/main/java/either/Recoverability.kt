/*
 * Treats VM errors, thread death, interrupts, linkage errors and cancellations as unrecoverable,
 * and every other throwable as recoverable.
 */
package either

import java.util.concurrent.CancellationException

internal fun checkRecoverable(t: Throwable): Boolean = when (t) {
    is VirtualMachineError,
    is ThreadDeath,
    is InterruptedException,
    is LinkageError,
    is CancellationException -> false

    else -> true
}
