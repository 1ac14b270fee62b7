/*
 * Contract mapping a data value plus Coil request options to a cache-key string.
 */
package cachekey

import coil.request.Options

interface CacheKey<T : Any> {
 fun getCacheKey(data: T, options: Options): String

}
