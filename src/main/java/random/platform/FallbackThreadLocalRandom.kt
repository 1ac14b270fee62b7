/*
 * Supplies PlatformRandom with a java.util.Random kept per thread in a ThreadLocal.
 */
package random.platform

import java.util.Random

public class FallbackThreadLocalRandom : PlatformRandom() {
    /**
     * Each thread lazily gets its own Random, so one instance is never shared between threads.
     */
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
    /**
     * Each read returns the calling thread's instance, created on that thread's first read.
     */
    override val random: Random
        get() = implStorage.get()
}
