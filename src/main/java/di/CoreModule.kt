/*
 * Builds the app's root Kodein module from a callback that asks the user for a domain login and
 * password. The module imports the feature modules, then binds shared values by type and tag. HTTP
 * is layered: a provider makes a fresh OkHttp builder with the user-agent interceptor and the
 * domain-login authenticator. Two singleton clients are built from that builder, one adding the
 * session interceptors. Four tagged Retrofit instances combine a client with either the JSON-RPC
 * or the plain Gson converter, all on the same base URL and dated Gson.
 */
package di

import android.app.Application
import android.content.Context
import app.auth.session.SessionExpiryInterceptor
import app.auth.session.SessionInterceptor
import app.di.ModuleHolder
import app.di2.AppModule
import app.network.NetworkModule
import app.tasks.di.TasksModule
import com.belbemex.bank.npd.registration.otp.OtpVerifyViewModel
import di2.AppModuleHolder
import app.network2.UserAgentInterceptor
import app.npd.main.MainActivityViewModel
import auth.service.authApiModule
import biometric.SecureCodeManager
import com.belbemex.bank.npd.R
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belbemex.bank.npd.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import npd.offer.OfferModule
import npd.rpc.JsonRpcConverterFactory
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Root module: what the feature modules look up and nobody else binds (context, preferences, Gson,
 * HTTP clients and the tagged Retrofit instances), plus every feature module.
 */
object CoreModule {

    /**
     * Tag of the base URL string that every Retrofit below reads.
     */
    private const val BASE_URL_KEY = "backend_base_url"

    /**
     * The backend address comes from the app's settings (R.string.backend_base_url); this system
     * property replaces it, so tests and the start command point the app at a local stand-in.
     */
    private const val BASE_URL_PROPERTY = "npd.backend.url"

    /**
     * domainLogin runs only inside the authenticator, when a response carries a Basic challenge.
     */
    fun create(domainLogin: suspend () -> Pair<String, String>) = Kodein.Module(CoreModule::class.java.name) {
        import(authApiModule)
        import(OfferModule.module)
        import(AppModule.module)
        import(DataModule.module)
        import(NetworkModule.module)
        import(AppModuleHolder.module)
        import(ModuleHolder.getModule())
        import(TasksModule.module)

        // Context resolves to the Application, so singletons that take a Context hold the
        // application, not an activity.
        bind<Context>() with singleton { instance<Application>() }
        bind<String>(tag = BASE_URL_KEY) with singleton {
            // A singleton, so the property is read once on first lookup; setting it later changes
            // nothing.
            System.getProperty(BASE_URL_PROPERTY) ?: instance<Context>().getString(R.string.backend_base_url)
        }

        // Untagged Gson keeps Java field names; the Retrofit converters use the tagged one below.
        bind<Gson>() with singleton { Gson() }
        // The backend's wire format: snake_case field names, ISO-8601 dates.
        bind<Gson>(tag = "simple-gson-with-date") with singleton {
            GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
                .create()
        }
        bind<SecureCodeManager>() with singleton { SecureCodeManager(instance()) }

        bind<SessionInterceptor>() with singleton { SessionInterceptor }
        // One singleton whose flow starts at false; MainActivityViewModel gets the same instance
        // the authenticated client uses.
        bind<SessionExpiryInterceptor>() with singleton { SessionExpiryInterceptor(MutableStateFlow(false)) }

        // A gateway in front of the backend may ask for the employee's domain login (HTTP Basic):
        // the app asks the user once and repeats the request with the credentials. Credentials the
        // gateway refuses are dropped, so the user is asked again. A 401 without that challenge is
        // the backend's own (an expired session) and goes on to SessionExpiryInterceptor.
        bind<Authenticator>(tag = "domain-login") with singleton {
            Authenticator { _, response ->
                if (response.challenges().none { it.scheme.equals("Basic", ignoreCase = true) }) {
                    // Null makes OkHttp give up and return the 401 to the caller.
                    null
                } else {
                    // Example: a stored pair (a, b) and a refused header equal to
                    // Credentials.basic(a, b) set the stored value to null; a pair that no longer
                    // matches is kept.
                    response.request.header("Authorization")?.let { refused ->
                        App.domainLoginPass.update { if (it != null && Credentials.basic(it.first, it.second) == refused) null else it }
                    }
                    // runBlocking blocks the OkHttp thread handling the response until domainLogin
                    // returns the pair.
                    val (login, password) = runBlocking { domainLogin() }
                    // header() replaces any earlier Authorization value on the retried request.
                    response.request.newBuilder()
                        .header("Authorization", Credentials.basic(login, password))
                        .build()
                }
            }
        }

        // A provider, not a singleton: each lookup gets a new builder, so interceptors added for
        // one client never end up in the other.
        bind<OkHttpClient.Builder>(tag = "safeOkHttp") with provider {
            OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor)
                .authenticator(instance("domain-login"))
        }
        bind<OkHttpClient>(tag = "no-auth-headers-in-http-calls") with singleton {
            instance<OkHttpClient.Builder>("safeOkHttp").build()
        }
        // Interceptors run in the order added: user agent, session, then session expiry.
        bind<OkHttpClient>(tag = "auth-header-and-session-header-in-http-calls") with singleton {
            instance<OkHttpClient.Builder>("safeOkHttp")
                .addInterceptor(instance<SessionInterceptor>())
                .addInterceptor(instance<SessionExpiryInterceptor>())
                .build()
        }

        // Retrofit tags repeat the client tag; these two use JSON-RPC conversion and the two below
        // use plain Gson.
        bind<Retrofit>(tag = "no-auth-headers-in-http-calls") with singleton {
            Retrofit.Builder()
                .baseUrl(instance<String>(BASE_URL_KEY))
                .client(instance("no-auth-headers-in-http-calls"))
                .addConverterFactory(JsonRpcConverterFactory(instance("simple-gson-with-date")))
                .build()
        }
        bind<Retrofit>(tag = "auth-header-and-session-header-in-http-calls") with singleton {
            Retrofit.Builder()
                .baseUrl(instance<String>(BASE_URL_KEY))
                .client(instance("auth-header-and-session-header-in-http-calls"))
                .addConverterFactory(JsonRpcConverterFactory(instance("simple-gson-with-date")))
                .build()
        }
        // Plain Gson converter over the client without session interceptors.
        bind<Retrofit>(tag = "unsecure-no-rpc-retrofit") with singleton {
            Retrofit.Builder()
                .baseUrl(instance<String>(BASE_URL_KEY))
                .client(instance("no-auth-headers-in-http-calls"))
                .addConverterFactory(GsonConverterFactory.create(instance("simple-gson-with-date")))
                .build()
        }
        bind<Retrofit>(tag = "no-rpc-retrofit") with singleton {
            Retrofit.Builder()
                .baseUrl(instance<String>(BASE_URL_KEY))
                .client(instance("auth-header-and-session-header-in-http-calls"))
                .addConverterFactory(GsonConverterFactory.create(instance("simple-gson-with-date")))
                .build()
        }

        // A provider builds a new view model per lookup; the ViewModelProvider's store decides
        // when one is reused.
        bind<OtpVerifyViewModel>() with provider { OtpVerifyViewModel(instance(), instance()) }
        bind<MainActivityViewModel>() with provider { MainActivityViewModel(sessionExpiryInterceptor = instance()) }
    }
}
