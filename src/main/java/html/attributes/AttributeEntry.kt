/*
 * Resolves one typed attribute of an HTML node. Reading value takes the node's raw string from
 * attributeSet and parses it, and depending on InheritanceMode it may climb parent HtmlTag nodes
 * through AttributesProxy.forNode and get. Entries built by create are unbound, and withProxy
 * returns a bound copy. Reading value before binding fails because proxy is lateinit.
 */
package html.attributes

import ui.html.HtmlTag

class AttributeEntry<T>(
    val attributeName: String,
    private val defaultValue: T,
    private val inheritance: InheritanceMode,
    private val parser: ((String) -> T)?,
    private val merger: ((T, T) -> T)?
) {

    private lateinit var proxy: AttributesProxy

    /**
     * This is recomputed on every read, including any walk up the parents.
     */
    val value: T
        get() = resolveValue()

    // Reads this node's raw attribute string and resolves it; depth counts the parent levels already climbed
    private fun resolveValue(depth: Int = 0): T {
        val attrStr = proxy.node.attributeSet[attributeName]?.trim() ?: ""
        return valueFor(attrStr, depth)
    }

    private fun valueFor(attrStr: String, depth: Int): T {
        return when (inheritance) {
            InheritanceMode.ParentIfNotCurrent ->
                if (attrStr.isBlank()) {
                    // A blank string climbs one level and repeats the same logic. It stops at the
                    // nearest ancestor with a non-blank string, or gives defaultValue once the
                    // parent is not an HtmlTag.
                    parentProxy()?.let { it.get<T>(attributeName).resolveValue(depth + 1) } ?: defaultValue
                } else {
                    // A non-blank string with no parser yields defaultValue, not the parent's
                    // value.
                    if (parser != null) parser.invoke(attrStr) else defaultValue
                }

            InheritanceMode.CurrentPriority ->
                (if (parser != null && attrStr.isNotBlank()) {
                    parser.invoke(attrStr)
                } else defaultValue)

            InheritanceMode.ParentPriority ->
                if (depth == 0) {
                    // At depth 0 the node's own string is ignored. The parent resolves at depth 1
                    // from its own string or defaultValue, and grandparents are never consulted.
                    parentProxy()
                        ?.let { it.get<T>(attributeName).resolveValue(depth + 1) } ?: defaultValue
                } else if (parser != null && attrStr.isNotBlank()) {
                    parser.invoke(attrStr)
                } else defaultValue

            InheritanceMode.InheritAndMerge -> {
                // The parser runs even on an empty string, so it must accept "".
                val value = if (parser != null) parser.invoke(attrStr) else defaultValue
                // The recursion runs to the topmost HtmlTag. Take a whitespace-splitting list
                // parser, a list-concatenating merger and an empty default: root "a" with child
                // "b" gives [a] at the root, then [a, b] at the child.
                val parentValue = parentProxy()
                    ?.let { it.get<T>(attributeName).resolveValue(depth + 1) } ?: defaultValue
                if (merger != null) merger.invoke(parentValue, value) else value
            }
        }
    }

    private fun parentProxy(): AttributesProxy? {
        val parent = proxy.node.parentNode
        return if (parent is HtmlTag) {
            proxy.forNode(parent)
        } else null
    }

    fun withProxy(proxy: AttributesProxy): AttributeEntry<T> {
        val newEntry = AttributeEntry(
            this.attributeName,
            this.defaultValue,
            this.inheritance,
            this.parser,
            this.merger
        )
        newEntry.proxy = proxy
        return newEntry
    }

    companion object {
        fun <T> create(key: String,
                       defaultValue: T,
                       inheritanceMode: InheritanceMode = InheritanceMode.InheritAndMerge,
                       parser: ((String) -> T)? = null,
                       merger: ((T, T) -> T)? = null
        ): AttributeEntry<T> {
            return AttributeEntry(
                key,
                defaultValue,
                inheritanceMode,
                parser,
                merger)
        }
    }
}
