package ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.ui.util.packFloats
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2

/**
 * A two-dimensional velocity, with horizontal and vertical components.
 */
@Immutable
@JvmInline
internal value class Velocity internal constructor(internal val packedValue: Long) {
    /**
     * The horizontal component of the [Velocity] in pixels per second.
     */
    fun getX(): Float = unpackFloat1(packedValue)

    /**
     * The vertical component of the [Velocity] in pixels per second.
     */
    fun getY(): Float = unpackFloat2(packedValue)

    /**
     * Returns a copy of this [Velocity] with the given components replaced.
     */
    fun copy(x: Float = getX(), y: Float = getY()): Velocity = Velocity(packFloats(x, y))

    /**
     * Each axis is added on its own, with plain float rules, so overflow gives infinity rather
     * than an error.
     */
    operator fun plus(other: Velocity): Velocity {
        return Velocity(
            packFloats(
                getX() + other.getX(),
                getY() + other.getY()
            )
        )
    }

    operator fun minus(other: Velocity): Velocity {
        return Velocity(
            packFloats(
                getX() - other.getX(),
                getY() - other.getY()
            )
        )
    }

    /**
     * Both axes are scaled by the same factor, e.g. (2, -3) * 0.5 gives (1, -1.5).
     */
    operator fun times(operand: Float): Velocity {
        return Velocity(
            packFloats(
                getX() * operand,
                getY() * operand
            )
        )
    }

    /**
     * The px/sec suffix assumes the components are pixels per second, as getX and getY describe.
     */
    override fun toString() = "(${getX()}, ${getY()}) px/sec"

    companion object {
        /**
         * A [Velocity] of 0 pixels per second in both the horizontal and vertical directions.
         */
        val Zero = Velocity(packFloats(0.0f, 0.0f))
    }
}
