/*
 * Unpacks the type and the float value from a text unit stored as a single Long, as packWithType
 * builds it.
 */
package ui.unit

/**
 * Reads a text unit packed into a Long: the unit type in the upper 32 bits, the float value's bits
 * in the lower 32.
 */
internal object TextUnit {

    fun pack(packedValue: Long): Long = packedValue

    fun rawType(packedValue: Long): Long = packedValue and 0xFF_0000_0000

    fun value(packedValue: Long): Float = Float.fromBits((packedValue and 0xFFFF_FFFF).toInt())
}
