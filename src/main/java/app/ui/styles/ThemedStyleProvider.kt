package app.ui.styles

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

/**
 * Extends SourceElement with a provider property.
 */
internal interface ThemedStyleProvider: SourceElement {

    val provider: JavaElement
}
