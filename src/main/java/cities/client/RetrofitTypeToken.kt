package cities.client

import org.kodein.di.TypeReference
import retrofit2.Retrofit

/**
 * Subclassing keeps Retrofit in the class's generic signature, where erasure would otherwise drop it.
 */
class RetrofitTypeToken : TypeReference<Retrofit>()
