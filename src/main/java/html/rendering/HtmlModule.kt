package html.rendering

import html.attributes.AttributeEntry
import ui.html.HtmlTagDrawer
import ui.html.BelbemexHtmlStyle

/**
 * Base class of the modules installed into [HtmlTagDrawer.Builder].
 */
abstract class HtmlModule {

    /**
     * Extra attribute entries of this module; none by default.
     */
    open val extensions: List<AttributeEntry<*>>
        get() = emptyList()
    /**
     * Style of the drawer this module is installed into.
     */
    lateinit var style: BelbemexHtmlStyle

    /**
     * Hook for subclasses to register with the renderer builder. The base version adds nothing.
     */
    open fun configure(builder: HtmlTagDrawer.Builder) {
        /* does nothing by default */
    }
}
