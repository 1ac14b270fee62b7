/*
 * Inclusive range check; it yields false whenever min is greater than max.
 */
package ui.util

fun Int.isInRange(min: Int, max: Int): Boolean = this in min..max
