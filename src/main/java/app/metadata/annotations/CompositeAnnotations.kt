package app.metadata.annotations

import bg.b_2

/**
 * Combines b_2 with the version, name and type data of AnnotationSource.
 */
interface CompositeAnnotations: b_2, AnnotationSource
