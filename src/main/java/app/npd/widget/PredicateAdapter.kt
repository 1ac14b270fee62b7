/*
 * Wraps a Kotlin (Any?) -> Boolean lambda as a java.util.function.Predicate whose test calls that
 * lambda.
 */
package app.npd.widget

import java.util.function.Predicate

internal class PredicateAdapter(
    private val function: (Any?) -> Boolean
) : Predicate<Any?> {
    override fun test(value: Any?): Boolean {
        return function(value)
    }
}
