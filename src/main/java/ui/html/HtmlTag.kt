/*
 * Element node holding attributes and child nodes that merges style blocks into itself and its
 * descendant tags. applyStyles tests each selector against id, classes or tag name, merges the
 * block's attributes on a match, then recurses into child tags with that selector alone.
 */
package ui.html

data class HtmlTag(
    val tag: String,
    val id: String? = null,
    val classes: List<String> = emptyList(),
    val attributeSet: MutableMap<String, String?> = mutableMapOf(),
    val innerNodes: List<HtmlNode> = emptyList(),
) : HtmlNode {

    /**
     * Declared outside the constructor, so it is not part of equals or copy, and reading it before
     * it is set throws.
     */
    lateinit var parentNode: HtmlNode

    private fun mergeAttributes(attributes: Map<String, String>) = attributes
        .entries
        .forEach { (key, value) ->
            when (key) {
                "text_style" -> {
                    // Appends rather than replaces: starting from none, merging bold then italic
                    // yields "|bold|italic".
                    attributeSet[key] = attributeSet[key].orEmpty() + "|$value"
                }

                else -> {
                    // Every other key keeps the first value merged, so earlier blocks win.
                    if (!attributeSet.containsKey(key)) {
                        attributeSet[key] = value
                    }
                }
            }
        }

    fun applyStyles(block: StylesBlock) {
        block.selectors.forEach { selector ->
            when (selector) {
                is Selector.IdSelector -> if (id == selector.value) {
                    mergeAttributes(block.attributeSet)
                }

                is Selector.ClassSelector -> if (selector.value in classes) {
                    mergeAttributes(block.attributeSet)
                }

                is Selector.TagSelector -> if (tag == selector.value) {
                    mergeAttributes(block.attributeSet)
                }
            }

            // Descendants are visited once per selector, each time with that selector alone, so a
            // descendant gets each matching selector once.
            innerNodes.forEach { node ->
                if (node is HtmlTag) {
                    node.applyStyles(block.copy(selectors = listOf(selector)))
                }
            }
        }

        // With no selectors the loop above does nothing, so only this tag is merged.
        if (block.selectors.isEmpty()) {
            mergeAttributes(block.attributeSet)
        }
    }

    val indexInParent: Int get() = HtmlNode.NodeUtils.indexInParent(this)
}
