package ui.unit

import androidx.compose.runtime.Immutable

/**
 * This type denotes whether the [TextUnit] is measured in sp, em or if it is Unspecified.
 */
@Immutable
@JvmInline
internal value class TextUnitType internal constructor(internal val packedValue: Long) {
    /**
     * A human readable representation for the TextUnitType.
     */
    override fun toString(): String = toStringImpl(packedValue)

    /**
     * Each type is a multiple of 2^32, so it sits wholly in the upper 32 bits. Unspecified is 0,
     * which is what isUnspecified tests for.
     */
    companion object {
        /**
         * This denotes a [TextUnit] (or inheriting type) which has no meaningful
         * unit type set.
         */
        val Unspecified: TextUnitType = TextUnitType(packTextUnitType(0))

        /**
         * Use this when measuring font sizes in scalable pixels.
         */
        val Sp: TextUnitType = TextUnitType(packTextUnitType(0x1_0000_0000))

        /**
         * Use this when measuring font sizes in em.
         * This is a multiple of the current font size.
         */
        val Em: TextUnitType = TextUnitType(packTextUnitType(2 * 0x1_0000_0000))

        // Identity: the type constants above are already shifted into the upper 32 bits.
        internal fun packTextUnitType(type: Long): Long = type

        internal fun equalsValues(first: Long, second: Long): Boolean = first == second

        // Any value that is not exactly one of the three constants prints as "Invalid".
        internal fun toStringImpl(type: Long): String {
            return when {
                equalsValues(type, Unspecified.packedValue) -> "Unspecified"
                equalsValues(type, Sp.packedValue) -> "Sp"
                equalsValues(type, Em.packedValue) -> "Em"
                else -> "Invalid"
            }
        }
    }
}
