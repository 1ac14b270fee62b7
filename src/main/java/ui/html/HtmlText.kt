package ui.html

data class HtmlText(
    val text: String,
) : HtmlNode {
    /**
     * Must be set before indexInParent reads it, or access throws.
     */
    lateinit var parentNode: HtmlNode
}
