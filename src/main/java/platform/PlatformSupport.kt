/*
 * Hands out random sources through an injected factory; the shared instance is built once, on
 * first use of the companion, with SdkGatedFactory.
 */
package platform

import compat.base.RandomSourceFactoryBackportToAndroid
import compat.build.SdkGatedFactory
import random.platform.RandomSource

/**
 * The platform's implementations, chosen once: [instance] takes its random source from the
 * SDK-gated factory.
 */
class PlatformSupport(private val factory: RandomSourceFactoryBackportToAndroid) {

    /**
     * Delegates on every call, so whether each call gets a new source depends on the factory.
     */
    fun defaultRandom(): RandomSource = factory.defaultRandomSource()

    companion object {
        val instance: PlatformSupport = PlatformSupport(SdkGatedFactory())
    }
}
