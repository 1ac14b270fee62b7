package html.rendering

import html.attributes.AttributeEntry
import ui.html.HtmlTagDrawer
import ui.html.BelbemexHtmlStyle

/**
 * Base class for styled HTML elements.
 */
abstract class StyledElement {

    /**
     * Extra attribute entries of this element; none by default.
     */
    open val extensions: List<AttributeEntry<*>>
        get() = emptyList()
    /**
     * Style applied to this element.
     */
    lateinit var style: BelbemexHtmlStyle

    /**
     * Hook for subclasses to register with the renderer builder. The base version adds nothing.
     */
    open fun configure(builder: HtmlTagDrawer.Builder) {
        /* does nothing by default */
    }
}
