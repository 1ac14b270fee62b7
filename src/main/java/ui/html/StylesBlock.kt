package ui.html

/**
 * Empty selectors apply attributeSet to the receiving tag only, not its children.
 */
data class StylesBlock(
    val selectors: List<Selector>,
    val attributeSet: Map<String, String>,
)
