package security

import com.scottyab.rootbeer.RootBeer

/**
 * The root check of the launch screen is RootBeer's (`isRooted()`).
 */
typealias RootDetector = RootBeer
