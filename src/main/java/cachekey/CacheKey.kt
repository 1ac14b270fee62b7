package cachekey

import q4.l_2

/**
 * Turns data plus options into the string used as its cache key.
 */
interface CacheKey<T : Any> {
 fun getCacheKey(data: T, options: l_2): String

}
