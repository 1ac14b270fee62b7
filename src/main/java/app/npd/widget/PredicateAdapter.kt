package app.npd.widget

/**
 * Lets a Kotlin lambda be passed wherever a java.util.function.Predicate is expected.
 */
internal class PredicateAdapter(
    private val function: (Any?) -> Boolean
) : java.util.function.Predicate<Any?> {
    override fun test(value: Any?): Boolean {
        return function(value)
    }
}
