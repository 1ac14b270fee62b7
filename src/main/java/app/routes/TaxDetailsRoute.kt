/*
 * Tax details route whose path carries the tax event id as a query argument.
 */
package app.routes

import app.route.Route

object TaxDetailsRoute : Route(
    route = "tax_details?tax_event_id={tax_event_id}",
) {
    /**
     * Example: taxDetailsPath(42) yields "tax_details?tax_event_id=42".
     */
    fun taxDetailsPath(taxEventId: Int) = "tax_details?tax_event_id=${taxEventId}"
}
