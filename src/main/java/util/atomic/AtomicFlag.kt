/*
 * Stores a boolean atomically in an AtomicInteger as 1 or 0. getAndSet swaps in the new value and
 * reports the previous one.
 */
package util.atomic

import java.util.concurrent.atomic.AtomicInteger

internal class AtomicFlag(value: Boolean) {
    private val state = AtomicInteger(value.toInt())

    private fun Boolean.toInt() = if (this) 1 else 0

    fun getAndSet(value: Boolean) = state.getAndSet(value.toInt()) == 1

    fun get() = state.value != 0
}
