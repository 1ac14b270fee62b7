/*
 * Supplies one shared KotlinBuiltIns that builds its built-ins module during construction and
 * filters no platform-dependent declarations out.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

internal class FallbackBuiltIns private constructor() : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {
    companion object {
        /**
         * Built when the companion loads, and the private constructor makes this the only
         * instance.
         */
        val instance: KotlinBuiltIns = FallbackBuiltIns()
    }

    init {
        // Runs after the KotlinBuiltIns constructor has finished.
        createBuiltInsModule(true)
    }

    override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.All = PlatformDependentDeclarationFilter.All.INSTANCE
}
