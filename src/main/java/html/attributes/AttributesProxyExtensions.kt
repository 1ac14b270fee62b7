package html.attributes

import ui.html.HtmlRenderer
import ui.html.HtmlTag

/**
 * Each call builds a new proxy and rebinds every entry.
 */
fun HtmlTag.attributeProxy(drawer: HtmlRenderer): AttributesProxy {
    return AttributesProxy(this, drawer)
}
