/*
 * Gives each node its position among its parent's innerNodes, found with indexOf, so data-class
 * equality decides which sibling matches.
 */
package ui.html

sealed interface HtmlNode {
    object NodeUtils {

        /**
         * A document gives 0, as does a node whose parent is neither a tag nor a document. A node
         * missing from its parent's list gives -1.
         */
        fun indexInParent(node: HtmlNode): Int = when (node) {
            is HtmlDocument -> 0
            is HtmlTag -> {
                when (node.parentNode) {
                    is HtmlTag -> (node.parentNode as HtmlTag).innerNodes.indexOf(node)
                    is HtmlDocument -> (node.parentNode as HtmlDocument).innerNodes.indexOf(node)
                    else -> 0
                }
            }

            is HtmlText -> {
                when (node.parentNode) {
                    is HtmlTag -> (node.parentNode as HtmlTag).innerNodes.indexOf(node)
                    is HtmlDocument -> (node.parentNode as HtmlDocument).innerNodes.indexOf(node)
                    else -> 0
                }
            }
        }
    }
}
