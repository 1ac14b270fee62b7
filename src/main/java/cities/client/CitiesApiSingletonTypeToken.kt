package cities.client

import org.kodein.di.TypeReference

/**
 * Carries the same type argument as CitiesApiTypeToken, but it is passed as Singleton's third argument
 * instead.
 */
class CitiesApiSingletonTypeToken : TypeReference<CitiesApi>()
