package cities.client

import nj.e0_2
import tj.a0_2

/**
 * Subclassing keeps a0_2 in the class's generic signature, where erasure would otherwise drop it.
 */
class ConfigTypeToken : e0_2<a0_2>()
