/*
 * Folds floats to their maximum or minimum, one pair at a time.
 */
package comparison

internal open class FloatMath : FloatMathBase() {
    companion object {
        @JvmStatic
        fun max(a: Float, vararg other: Float): Float {
            // With no extra values, a comes back as is; any NaN makes the result NaN, as Math.max
            // and Math.min do.
            var result = a
            for (element in other) result = Math.max(result, element)
            return result
        }

        @JvmStatic
        fun min(a: Float, vararg other: Float): Float {
            var result = a
            for (element in other) result = Math.min(result, element)
            return result
        }
    }
}
