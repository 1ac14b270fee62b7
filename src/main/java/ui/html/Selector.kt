/*
 * Closed set of CSS-like selector kinds, each holding the raw id, class or tag string it matches.
 */
package ui.html

/**
 * Which tags a [StylesBlock] applies to: by id, by class or by tag name.
 */
sealed interface Selector {
    data class IdSelector(val value: String) : Selector

    data class ClassSelector(val value: String) : Selector

    data class TagSelector(val value: String) : Selector
}
