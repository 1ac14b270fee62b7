package cities.client

import org.kodein.di.TypeReference

/**
 * Passed to Bind() to key the binding, and carries CitiesApi as its type argument.
 */
class CitiesApiTypeToken : TypeReference<CitiesApi>()
