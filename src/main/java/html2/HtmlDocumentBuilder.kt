/*
 * Turns an HTML string into an HtmlDocument using HtmlParser.
 */
package html2

import ui.html.HtmlDocument

class HtmlDocumentBuilder(private val htmlContent: String) {

    /**
     * Parses [htmlContent] into an [HtmlDocument].
     */
    fun parse(): HtmlDocument {
        val htmlParser = HtmlParser(htmlContent)
        // The cast throws ClassCastException if parseNodes returns any other node type.
        return htmlParser.parseNodes() as HtmlDocument
    }
}
