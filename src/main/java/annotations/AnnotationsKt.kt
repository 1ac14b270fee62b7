package annotations

import metadata.AnnotationSet
import structure.AnnotationSource

/**
 * Returns an AnnotatedImpl that pairs this object with annotationsOwner.
 */
fun Annotatable.toAnnotated(annotationsOwner: AnnotationSource): AnnotationSet {
    return AnnotatedImpl(this, annotationsOwner)
}
