package npd.offer

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

/**
 * DI-модуль для работы с публичной офертой и соглашением об обработке персональных данных
 */
object OfferModule {

  val module = Kodein.Module(
    name = OfferModule.javaClass.name,
    init = {
      bind<NpdApi>() with singleton {
        // Resolved on first creation of the singleton; a Retrofit bound under this tag must exist
        // in the same container.
        val retrofit: Retrofit by kodein.instance("unsecure-no-rpc-retrofit")
        retrofit.create(NpdApi::class.java)
      }

      bind<PublicOfferGateway>() with singleton { PublicOfferGateway(instance()) }
    }
  )
}
