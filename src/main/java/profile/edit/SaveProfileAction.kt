package profile.edit

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlin.jvm.internal.Lambda
import state.StateConsumer

internal class SaveProfileAction(
    private val consumer: StateConsumer<ProfileDataBundle, Unit, Unit>,
    private val name: MutableState<String?>,
    private val inn: MutableState<String?>,
    private val region: MutableState<ContractorRegion?>,
    private val activities: MutableState<List<ContractorActivity>>
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Name, inn and region are sent as they are, nulls included, without any checks here.
     */
    override fun invoke() {
        // An empty activity list is passed on as null
        val data = NewProfileData(
            name.getName(),
            inn.getInn(),
            region.getRegion(),
            activities.getActivities().ifEmpty { null }
        )

        // This action always leaves the second bundle field null.
        consumer.accept(ProfileDataBundle(data, null))
    }

}
