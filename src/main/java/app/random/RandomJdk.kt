/*
 * Supplies PlatformRandom with the JDK's per-thread generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.platform.PlatformRandom

internal class RandomJdk: PlatformRandom() {
    /**
     * Fetched on every read, so each thread uses its own instance.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()
}
