/*
 * Holds a tab's route, icon resource id and restricted-mode flag. It is open so tabs can subclass
 * it, and each getter returns its constructor value.
 */
package navigation

/**
 * A tab of the main screen's bottom bar: the graph route it opens and its icon. enabledWhenRestricted marks the
 * tab that stays enabled in restricted mode.
 */
open class NavigationItem(
    val route: String,
    val iconId: Int,
    val enabledWhenRestricted: Boolean,
) {
    fun route(): String = route

    fun icon(): Int = iconId

    fun isEnabledWhenRestricted(): Boolean = enabledWhenRestricted
}
