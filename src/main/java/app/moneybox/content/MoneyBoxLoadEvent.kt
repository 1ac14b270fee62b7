/*
 * Defines the internal sealed result of loading the money box. It holds either a ready view
 * object, or a profile or event error, each kept with its own error type.
 */
package app.moneybox.content

import com.belbemex.bank.npd.events.api.EventError
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.moneybox.MoneyBoxViewObject

/**
 * What loading the money box reports: the cash and events, or the failure of either request.
 */
internal sealed class MoneyBoxLoadEvent {
    data class Loaded(val viewObject: MoneyBoxViewObject) : MoneyBoxLoadEvent()
    data class ProfileFailed(val error: ProfileError) : MoneyBoxLoadEvent()
    data class EventFailed(val error: EventError) : MoneyBoxLoadEvent()
}
