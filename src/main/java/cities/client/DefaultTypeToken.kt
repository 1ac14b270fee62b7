package cities.client

import nj.e0_2

/**
 * Carries the same type argument as CitiesApiTypeToken, but it is passed as u_2's third argument
 * instead.
 */
class DefaultTypeToken : e0_2<CitiesApi>()
