/*
 * Runtime error for HTML lexing failures; the message quotes at most the first 20 characters of
 * the remaining content.
 */
package html2

internal class HtmlParseException(content: String, reason: String) :
    RuntimeException("Parsing html error: '${content.take(20)}...'. Reason: $reason")
