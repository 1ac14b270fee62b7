package app.metadata.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

/**
 * Combines CallableMemberDescriptor with the version, name and type data of AnnotationSource.
 */
interface CompositeAnnotations: CallableMemberDescriptor, AnnotationSource
