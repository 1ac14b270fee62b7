package navigation

import com.belbemex.bank.npd.R

object NavigationItems {

    /**
     * The items list keeps this order, and ProfileItem is the only entry with enabledWhenRestricted set.
     */
    val items = listOf(
        TasksItem,
        NotificationsItem,
        ProfileItem,
    )

    object TasksItem : NavigationItem(
        route = "tasks",
        iconId = R.drawable.ic_home,
        enabledWhenRestricted = false
    )


    object NotificationsItem : NavigationItem(
        route = "notifications",
        iconId = R.drawable.ic_bell_30,
        enabledWhenRestricted = false
    )

    object ProfileItem : NavigationItem(
        route = "profile",
        iconId = R.drawable.ic_person,
        enabledWhenRestricted = true
    )
}
