/*
 * Resting positions a pinnable sheet can take, used as swipe anchors.
 */
package app.npd.widget

enum class SheetValue {
      Expanded, HalfExpanded, Collapsed, Pinned
}
