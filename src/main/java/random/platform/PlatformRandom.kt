/*
 * RandomSource backed by a subclass's java.util.Random; nextIntUntil rejects non-positive bounds.
 */
package random.platform

import java.util.Random

abstract class PlatformRandom : RandomSource() {
    internal abstract val random: Random
    override fun nextIntUntil(until: Int): Int = random.nextInt(until)

    override fun nextInt(): Int = random.nextInt()
}
