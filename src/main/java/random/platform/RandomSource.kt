package random.platform

import java.io.Serializable
import platform.PlatformSupport

/**
 * A source of random numbers.
 */
abstract class RandomSource {
    /**
     * Returns a random non-negative Int number smaller than [until].
     */
    abstract fun nextIntUntil(until: Int): Int

    /**
     * Returns a random Int number.
     */
    abstract fun nextInt(): Int

    /**
     * Shared instance that delegates to the platform's default source.
     */
    companion object DefaultRandom : RandomSource(), Serializable {
        /**
         * Resolved once when the companion is initialized. Every call below forwards to this
         * single platform instance.
         */
        private val default: RandomSource = PlatformSupport.instance.defaultRandom()

        override fun nextIntUntil(until: Int): Int = default.nextIntUntil(until)

        override fun nextInt(): Int = default.nextInt()
    }
}
