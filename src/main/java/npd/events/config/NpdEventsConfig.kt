/*
 * Builds the events feature's Kodein module: it imports the API module, keeps one shared
 * interactor, and creates new view models and a new events source on each request.
 */
package npd.events.config

import app.events2.EventsSource
import com.belbemex.bank.npd.events.EventsInteractor
import com.belbemex.bank.npd.events.EventsViewModel
import com.belbemex.bank.npd.events.api.getApiModule
import details.EventDetailsViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

public object NpdEventsConfig {
  /**
   * The module is named after this object's class name.
   */
  public val module: Kodein.Module = Kodein.Module(javaClass.name) {
    import(getApiModule())
    // A singleton is built lazily on first use, then reused, with the gson bound under the tag
    // below.
    bind<EventsInteractor>() with singleton { 
      EventsInteractor(
        eventsApi = instance(), 
        gson = instance("simple-gson-with-date")
      ) 
    }
    // Besides one resolved dependency, the view model also receives the whole container.
    bind<EventsViewModel>() with provider { EventsViewModel(instance(), kodein) }
    bind<EventsSource>() with provider { EventsSource(instance()) }
	bind<EventDetailsViewModel>() with provider { EventDetailsViewModel(instance()) }
  }
}
