/*
 * Contract for drawing modules, such as the list marker drawing, that read their sizes from the
 * shared HTML style.
 */
package drawing

import ui.html.BelbemexHtmlStyle

/**
 * Drawing settings a renderer module adds; the renderer hands it the style once, when built.
 */
interface DrawingConfiguration {
    fun configure(style: BelbemexHtmlStyle)
}
