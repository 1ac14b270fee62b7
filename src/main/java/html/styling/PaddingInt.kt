/*
 * Padding as four whole numbers, in start, top, end, bottom order.
 */
package html.styling

data class PaddingInt(
    val start: Int,
    val top: Int,
    val end: Int,
    val bottom: Int,
)
