/*
 * Gives HtmlTag a shorthand that pairs the tag with a drawer in an AttributesProxy.
 */
package html.attributes

import ui.html.HtmlTagDrawer
import ui.html.HtmlTag

/**
 * Each call builds a new proxy and rebinds every entry.
 */
fun HtmlTag.attributeProxy(drawer: HtmlTagDrawer): AttributesProxy {
    return AttributesProxy(this, drawer)
}
