package app.metadata.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

/**
 * Adds a name to SourceElement; AnnotationSource exposes one through named.
 */
interface Named: SourceElement {
    val name: String
}
