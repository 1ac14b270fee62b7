package ui.unit

import androidx.compose.runtime.Stable
import interpolation.lerp

/**
 * Same as packWithType, with the arguments in value-then-type order.
 */
internal inline fun packFloatWithType(value: Float, type: Long) = packWithType(type, value)

/**
 * Throws an exception if the type of the text unit [a] is [TextUnitType.Unspecified].
 */
internal inline fun requireSpecified(a: Long) {
    // Only the type bits are checked, so any float value is accepted here, including NaN.
    require(!a.isUnspecified) { "Cannot perform operation for Unspecified type." }
}

/**
 * Asserts that the two TextUnits have the same [TextUnitType], types one and two.
 * If either is [TextUnitType.Unspecified], an exception is thrown.
 * If they do not match, an exception is thrown.
 */
internal inline fun requireCompatibleTypes(a: Long, b: Long) {
    // Unspecified is rejected on either side before comparing, so two Unspecified units fail as
    // well.
    require(!a.isUnspecified && !b.isUnspecified) {
        "Cannot perform operation for Unspecified type."
    }

    // Sp and Em are never mixed: an em value is relative to the font size, so it has no fixed sp
    // amount.
    require(TextUnit.rawType(a) == TextUnit.rawType(b)) {
        "Cannot perform operation for ${TextUnitType.toStringImpl(TextUnit.rawType(a))} and ${TextUnitType.toStringImpl(TextUnit.rawType(b))}"
    }
}

/**
 * Interpreted as sp.
 */
internal inline val Double.sp get() = packWithType(TextUnitType.Sp.packedValue, this.toFloat())

/**
 * Interpreted as sp.
 */
internal inline val Float.sp get() = packWithType(TextUnitType.Sp.packedValue, this)

/**
 * Interpreted as sp.
 */
internal inline val Int.sp get() = packWithType(TextUnitType.Sp.packedValue, this.toFloat())

/**
 * Interpreted as em.
 */
@Stable
internal fun Float.em(): Long = packWithType(TextUnitType.Em.packedValue, this)

/**
 * If the type of [this] TextUnit is [TextUnitType.Unspecified].
 */
internal inline val Long.isUnspecified get() = TextUnit.rawType(this) == 0L

/**
 * Linearly interpolate between [start] and [stop] with [fraction] fraction between them.
 */
internal inline fun lerp(start: Long, stop: Long, fraction: Float): Long {
    // Both ends must have the same specified type, e.g. 10.sp to 20.sp at 0.25 gives 12.5.sp.
    requireCompatibleTypes(start, stop)
    // The type is taken from start, which the check above makes equal to stop's. The value is
    // masked to its low 32 bits so that a negative float's sign extension can't touch the type
    // bits. For example, Sp with 1.0f packs to 0x1_3F80_0000.
    return packWithType(
        TextUnit.rawType(start),
        lerp(TextUnit.value(start), TextUnit.value(stop), fraction)
    )
}

/**
 * Combines the unit type, which occupies the upper 32 bits, with the raw bits of the float value
 * in the lower 32 bits.
 */
internal inline fun packWithType(unitType: Long, value: Float) =
    TextUnit.pack(unitType or (value.toBits().toLong() and 0xffffffffL))
