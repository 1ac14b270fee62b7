/*
 * Binds the drawer's attributeEntries to one HtmlTag. Iteration covers only entries named in the
 * node's attributeSet, filtered once at construction. get also binds a fresh copy, on each call,
 * for declared names the node lacks. forNode supplies the parent proxies that AttributeEntry
 * climbs through.
 */
package html.attributes

import ui.html.HtmlTagDrawer
import ui.html.HtmlTag

class AttributesProxy(val node: HtmlTag,
                      private val htmlDrawer: HtmlTagDrawer
) : Iterable<AttributeEntry<*>> {

    private var attributes = htmlDrawer.attributeEntries
        .filter { node.attributeSet.containsKey(it.attributeName) }
        .map { it.withProxy(this) }

    /**
     * A name the drawer does not declare throws RuntimeException rather than returning null.
     */
    operator fun <T> get(attributeName: String): AttributeEntry<T> {
        return attributes.firstOrNull { it.attributeName == attributeName }?.let {
            @Suppress("UNCHECKED_CAST")
            it as AttributeEntry<T>
        } ?: @Suppress("UNCHECKED_CAST") ((htmlDrawer.attributeEntries.firstOrNull { it.attributeName == attributeName }
            ?: throw RuntimeException("Attribute with name $attributeName not found")) as AttributeEntry<T>)
            .withProxy(this)
    }

    override fun iterator(): Iterator<AttributeEntry<*>> {
        return attributes.iterator()
    }

    fun forNode(node: HtmlTag): AttributesProxy {
        return AttributesProxy(node, this.htmlDrawer)
    }
}
