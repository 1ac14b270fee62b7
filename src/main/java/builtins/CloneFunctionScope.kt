/*
 * Supplies a compiler descriptor scope that gives a class one synthetic clone member. The base
 * scope gets its declared functions from computeDeclaredFunctions. That method builds the function
 * from the containing class, the shared clone name and the built-ins reached from that class.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations.Companion as AnnotationsCompanion
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * Member scope that declares an open `clone` function for the containing class.
 */
class CloneFunctionScope(storageManager: StorageManager, containingClass: ClassDescriptor) : GivenFunctionsMemberScope(storageManager, containingClass) {
    /**
     * Each call builds a new function object, and the returned list always holds exactly one.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        // DECLARATION with NO_SOURCE and empty annotations makes the function a plain member
        // declared on the class, with no source element behind it.
        val function = SimpleFunctionDescriptorImpl.create(containingClass, AnnotationsCompanion.getEMPTY(), cloneIdentifier, CallableMemberDescriptor.Kind.DECLARATION, SourceElement.NO_SOURCE)
        // No extension receiver, the class as dispatch receiver, three empty lists so clone()
        // takes no parameters, and the built-in Any as return type, open and protected. This
        // matches the shape of java.lang.Object.clone.
        function.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            emptyList(), emptyList(), emptyList(),
            DescriptorUtilsKt.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )
        return listOf(function)
    }

    companion object {
        /**
         * Shared by every function this scope builds, so all are named clone.
         */
        val cloneIdentifier: Name = Name.identifier("clone")
    }
}
