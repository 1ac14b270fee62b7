package cities.client

import nj.e0_2

/**
 * Passed to d() to key the binding, and carries CitiesApi as its type argument.
 */
class CitiesApiTypeToken : e0_2<CitiesApi>()
