package app.metadata.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.DeserializedDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.MemberDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite

/**
 * Groups version info, name resolver, type table and a Named together.
 */
interface AnnotationSource: DeserializedDescriptor, MemberDescriptor {
    val versionInfo: MessageLite

    val nameResolver: NameResolver

    val typeTable: TypeTable

    val named: Named
}
