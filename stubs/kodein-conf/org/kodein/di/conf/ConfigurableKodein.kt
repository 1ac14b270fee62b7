// Stand-in for Kodein's conf module (org.kodein.di:kodein-di-conf), which no registry serves for Kodein 6.x:
// a Kodein container whose modules are imported later; only the members the app calls.
package org.kodein.di.conf

import org.kodein.di.Kodein
import org.kodein.di.KodeinContainer

/**
 * Collects modules and builds the real container from them on first use. A mutable container may
 * be cleared and reconfigured; an immutable one refuses configuration once built.
 */
class ConfigurableKodein(var mutable: Boolean = false) : Kodein {

    private val configs = ArrayList<Kodein.MainBuilder.() -> Unit>()

    private var instance: Kodein? = null

    private val lock = Any()

    override val kodein: Kodein get() = this

    override val container: KodeinContainer get() = getOrConstruct().container

    private fun getOrConstruct(): Kodein = synchronized(lock) {
        instance ?: Kodein {
            configs.forEach { it() }
        }.also { instance = it }
    }

    /**
     * addConfig is private in this stub, unlike Kodein's ConfigurableKodein, which offers it
     * publicly, so callers here can only add modules through addImport.
     */
    private fun addConfig(config: Kodein.MainBuilder.() -> Unit) {
        synchronized(lock) {
            if (instance != null) {
                check(mutable) { "ConfigurableKodein is already built and not mutable" }
                instance = null
            }
            configs += config
        }
    }

    fun addImport(module: Kodein.Module, allowOverride: Boolean = false) = addConfig {
        import(module, allowOverride)
    }

    fun clear() {
        synchronized(lock) {
            check(mutable) { "ConfigurableKodein is not mutable, it cannot be cleared" }
            instance = null
            configs.clear()
        }
    }
}
