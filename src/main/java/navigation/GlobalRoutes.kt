/*
 * Builds concrete route strings by interpolation; the status is written as its enum ordinal, so
 * the entry order of UserStatus is part of the route format.
 */
package navigation

import com.belbemex.bank.npd.profile.UserStatus

/**
 * Builds routes registered by globalNavigation.
 */
object StatusRoute {
    /** "bind_error?reason=<ordinal>", the pattern globalNavigation registers. */
    fun buildRoute(userStatus: UserStatus): String = "bind_error?reason=${userStatus.ordinal}"
}

/**
 * receiptName goes in unescaped and canceled as true or false, e.g. ("r1", false) gives
 * receipt?receipt_name=r1&canceled=false.
 */
object ReceiptRoutes {
    object Receipt {
        /** "receipt?receipt_name=<name>&canceled=<canceled>", the pattern globalNavigation registers. */
        fun route(receiptName: String, canceled: Boolean): String =
            "receipt?receipt_name=$receiptName&canceled=$canceled"
    }
}
