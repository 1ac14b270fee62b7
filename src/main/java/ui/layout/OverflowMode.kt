/*
 * Lists the two overflow modes, Wrap and Expand, with no behaviour attached.
 */
package ui.layout

enum class OverflowMode {
    Wrap,

    Expand,
}
