/*
 * Binds RegistrationApi as a singleton, created from the Retrofit instance tagged for calls that
 * carry auth and session headers.
 */
package registration.di

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.create

val registrationModule = Kodein.Module(name = "registration.api") {
    bind<RegistrationApi>() with singleton {
        instance<Retrofit>(tag = "auth-header-and-session-header-in-http-calls")
            .create<RegistrationApi>()
    }
}
