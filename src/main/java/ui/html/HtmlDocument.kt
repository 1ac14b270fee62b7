/*
 * Root node holding the top-level nodes. applyStyles passes each style block, in list order, to
 * every top-level tag and skips text nodes.
 */
package ui.html

data class HtmlDocument(
    val innerNodes: List<HtmlNode>,
) : HtmlNode {
    fun applyStyles(styles: List<StylesBlock>) {
        styles.forEach { style ->
            innerNodes.forEach { node ->
                if (node is HtmlTag) {
                    node.applyStyles(style)
                }
            }
        }
    }
}
