/*
 * Tokens the HTML lexer returns: Continue is a state step with no output, EndOfInput ends the
 * stream, and LexerError carries a failure instead of throwing it.
 */
package html2

internal sealed class HtmlToken {
    object EndOfInput : HtmlToken()
    object Continue: HtmlToken()
    data class OutText(val text: String) : HtmlToken()
    data class OpenTag(val tagInfo: String) : HtmlToken()
    /**
     * Self-closing tag such as "<br/>", holding the trimmed text before "/>".
     */
    data class OpenClosingTag(val tagInfo: String) : HtmlToken()
    data class ClosingTag(val tagInfo: String) : HtmlToken()
    data class LexerError(val error: HtmlParseException) : HtmlToken()
}
