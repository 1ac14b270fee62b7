package appcontext

import security.RootDetector

/**
 * DataModule builds the launch screen's root detector from the Context under this name.
 */
typealias ContextProvider = RootDetector
