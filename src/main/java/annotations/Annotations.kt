/*
 * Adapts a Java annotation owner into Kotlin reflection's lazily resolved annotations, so that the
 * owner's annotations are read through this resolver context.
 */
package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner

/**
 * Returns a LazyJavaAnnotations that pairs this object with annotationsOwner.
 */
fun LazyJavaResolverContext.toAnnotated(annotationsOwner: JavaAnnotationOwner): Annotations {
    return LazyJavaAnnotations(this, annotationsOwner, false)
}
