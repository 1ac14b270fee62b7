/*
 * Normalises HTML text. Runs of whitespace collapse to single spaces, then entities found in the
 * defaults' entity table are replaced. unescapeEntities looks each span from an '&' to the next
 * ';' up in the table and keeps any unmatched span exactly as written.
 */
package html2

import ui.html.BelbemexHtmlDefaults

@Suppress("NestedBlockDepth")
internal fun String.unescapeEntities(): String {
    // Whitespace is collapsed first, so all indexes below refer to the collapsed string.
    val string = collapseWhitespace()

    // first is the next '&' still to examine; end marks the start of text not yet copied into
    // accum.
    var first = string.indexOf('&')
    var end = 0
    var accum = ""

    while (first != -1) {
        accum += string.subSequence(end, first)

        end = string.indexOf(';', first)

        if (end != -1) {
            // The key includes both '&' and ';', e.g. "&amp;".
            val entityName = string.substring(startIndex = first, endIndex = end + 1)

            // An unknown entity or a bare '&' stays as written; the search resumes after the '&'.
            BelbemexHtmlDefaults.getHtmlEntities()[entityName]?.also {
                accum += it
            } ?: run { accum += "&"; end = first }
            end += 1

            first = string.indexOf('&', end)
        } else {
            // no entity end - keep the rest starting from '&'
            end = first
            first = -1
        }
    }

    // Copies the tail after the last replaced entity or kept '&'; with no '&' at all this is the
    // whole collapsed string.
    accum += string.substring(startIndex = end, endIndex = string.length)
    return accum
}

internal fun String.collapseWhitespace(): String {
    // Runs of whitespace become one space, at the ends too: " a\n\tb " gives " a b ", so words
    // next to a tag keep their gap.
    val words = split(' ', '\n', '\r', '\t')
        .filter { it.isNotBlank() }
        .joinToString(separator = " ")
    val start = if (firstOrNull()?.isWhitespace() == true) " " else ""
    // Checking words.isNotEmpty() turns an all-whitespace string into a single space: "  " gives "
    // ", not "  ", while "" stays "".
    val end = if (words.isNotEmpty() && lastOrNull()?.isWhitespace() == true) " " else ""
    return start + words + end
}
