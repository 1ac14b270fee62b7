package app.metadata.annotations

import bg.a1_2

/**
 * Adds a name to a1_2; AnnotationSource exposes one through named.
 */
interface Named: a1_2 {
    val name: String
}
