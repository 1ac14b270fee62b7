/*
 * Adds a read-only value property to AtomicInteger that returns get().
 */
package util.atomic

import java.util.concurrent.atomic.AtomicInteger

internal val AtomicInteger.value get() = get()
