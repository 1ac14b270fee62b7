/*
 * Registers ContractorRegionsApi as a singleton, created once from the Retrofit instance bound
 * under the tag used here.
 */
package app.regions

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val regionsApiModule = Kodein.Module("regions.api") {
    bind<ContractorRegionsApi>() with singleton {
        instance<Retrofit>("auth-header-and-session-header-in-http-calls")
            .create(ContractorRegionsApi::class.java)
    }
}
