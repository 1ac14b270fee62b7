/*
 * Builds Kodein singletons for two Retrofit service interfaces, each created from a differently
 * tagged Retrofit instance, and passes both into ReceiptsRepository.
 */
package app.network

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import app.receipts.ReceiptsRepository
import receipts.CancelReceiptApi
import receipts.ReceiptMediaApi
import retrofit2.Retrofit

object NetworkModule {

    val module = Kodein.Module(javaClass.name) {

        bind<ReceiptMediaApi>() with singleton {
            // The Retrofit is looked up by tag, so the container must hold one bound under exactly
            // this tag. The create call runs once, when this API is first retrieved.
            instance<Retrofit>("no-rpc-retrofit").create(ReceiptMediaApi::class.java)
        }

        bind<CancelReceiptApi>() with singleton {
            instance<Retrofit>("auth-header-and-session-header-in-http-calls").create(CancelReceiptApi::class.java)
        }

        bind<ReceiptsRepository>() with singleton {
            // Each instance() is resolved by its parameter's type, so it receives the two
            // singletons bound above.
            ReceiptsRepository(
                receiptMediaApi = instance(),
                cancelReceiptApi = instance()
            )
        }
    }
}
