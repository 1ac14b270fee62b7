package cities.client

import org.kodein.di.TypeReference

/**
 * Carries the same type argument as CitiesApiTypeToken, but it is passed as u_2's third argument
 * instead.
 */
class DefaultTypeToken : TypeReference<CitiesApi>()
