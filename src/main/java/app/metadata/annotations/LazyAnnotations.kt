package app.metadata.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.StorageKt
import java.util.Collections
import kotlin.reflect.KProperty

/**
 * Seznam anotací načítaný líně.
 */
open class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<AnnotationDescriptor>,
) : Annotations {
    private val annotationsValue: NotNullLazyValue<List<AnnotationDescriptor>> = storageManager.createLazyValue(compute)
    /**
     * Delegated, so isEmpty and iterator read the list through annotationsValue on every call.
     */
    private val annotations by annotationsValue

    override fun isEmpty(): Boolean =
        annotations.isEmpty()

    override fun iterator(): MutableIterator<AnnotationDescriptor> =
        Collections.unmodifiableList(annotations).iterator()

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? =
        Annotations.DefaultImpls.findAnnotation(this, fqName)

    override fun hasAnnotation(fqName: FqName): Boolean =
        Annotations.DefaultImpls.hasAnnotation(this, fqName)

}

private operator fun <T> NotNullLazyValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T =
    StorageKt.getValue(this, thisRef, property)
