/*
 * Gives an overridable default RandomSource, and each call of the base method builds a new
 * FallbackThreadLocalRandom.
 */
package compat.base

import random.platform.RandomSource
import random.platform.FallbackThreadLocalRandom

/**
 * Makes the platform's default random source; the base one keeps a java.util.Random per thread.
 */
open class RandomSourceFactoryBackportToAndroid {

    open fun defaultRandomSource(): RandomSource = FallbackThreadLocalRandom()
}
