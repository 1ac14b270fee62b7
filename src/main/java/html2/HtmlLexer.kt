package html2

/**
 * The lexer consumes content from the front as it goes, so an instance reads its input once and
 * keeps its position in mutable fields.
 */
internal class HtmlLexer(private var content: String) {
    private companion object {
        const val CDATA_OPENING = "<![CDATA["
        const val CDATA_CLOSING = "]]>"
    }

    /**
     * States are plain ints; any value not listed makes nextToken throw.
     */
    private var state = MainState.START
    private object MainState {
        const val START = 0
        const val TEXT = 1
        const val WAITING_FOR_CDATA_CLOSING = 2
        const val WAITING_FOR_TAG = 4
        const val GOT_CLOSING_TAG_START = 7
        const val EOI = 9
    }

    private var pendingText = ""

    /**
     * Returns the next token of the content.
     * Read rules:
     *  - Start skips whitespaces and looks for a tag, a CDATA section or text
     *  - Text is collected until the next tag
     *  - After a CDATA start is found, the lexer waits for the end of the CDATA section
     *  - After a tag is found, the next tag is expected
     **/
    fun nextToken(): HtmlToken {
        // Each call performs one step. Continue means input was consumed or the state changed
        // without a token, so callers must call again.
        when (state) {
            MainState.EOI -> {
                return HtmlToken.EndOfInput
            }

            MainState.START -> {
                // ignore whitespaces
                var indexOfNonWhitespace = -1
                for (i in content.indices) {
                    if (!content[i].isWhitespace()) {
                        indexOfNonWhitespace = i
                        break
                    }
                }
                // Empty or all-whitespace remaining input ends the stream.
                if (indexOfNonWhitespace == -1) {
                    state = MainState.EOI
                    return HtmlToken.EndOfInput
                }

                content = content.substring(startIndex = indexOfNonWhitespace)

                // CDATA and "</" are checked before a bare '<' because both also start with '<'.
                when {
                    // try to find CDATA opening tag
                    content.startsWith(CDATA_OPENING, ignoreCase = true) -> {
                        // remove CDATA opening from content
                        content = content.substring(startIndex = CDATA_OPENING.length)

                        // if CDATA opening found -> switch to cdata state
                        state = MainState.WAITING_FOR_CDATA_CLOSING
                        return HtmlToken.Continue
                    }
                    // try to find closing tag
                    content.startsWith("</") -> {
                        // remove closing start token
                        content = content.substring(2)

                        state = MainState.GOT_CLOSING_TAG_START
                        return HtmlToken.Continue
                    }
                    // try to opening or full tag
                    content[0] == '<' -> {
                        // remove '<' to clear template
                        content = content.substring(1)
                        state = MainState.WAITING_FOR_TAG
                        return HtmlToken.Continue
                    }
                    // found string outside tags.
                    else -> {
                        state = MainState.TEXT
                        // pendingText is reset here to the one space the skipped whitespace stands
                        // for; coming back from CDATA it is kept, so CDATA text and the text after
                        // it join into one OutText.
                        pendingText = if (indexOfNonWhitespace > 0) " " else ""
                        return HtmlToken.Continue
                    }
                }
            }

            MainState.TEXT -> {
                val indexTag = content.indexOf('<')
                if (indexTag == -1){
                    val out = pendingText + content.unescapeEntities()
                    state = MainState.EOI
                    pendingText = ""
                    return HtmlToken.OutText(out)
                }
                // Each text chunk is whitespace-collapsed on its own, keeping one space at each
                // end: "a <![CDATA[x]]> b" yields "a x b".
                pendingText += content.substring(0, indexTag).unescapeEntities()
                content = content.substring(startIndex = indexTag)

                when {
                    // ok tag found
                    content[0] == '<' -> {
                        // case 1: is CDATA
                        if(content.startsWith(CDATA_OPENING, ignoreCase = true)) {
                            content = content.substring(CDATA_OPENING.length)
                            state = MainState.WAITING_FOR_CDATA_CLOSING
                            return HtmlToken.Continue
                        }
                        // case 2: is tag
                        else {
                            // Only the '<' is left for START to reread; the text gathered so far
                            // is emitted first.
                            state = MainState.START
                            val out = pendingText
                            pendingText = ""
                            return HtmlToken.OutText(out)
                        }
                    }
                    else -> {
                        // error - can't find a tag
                        return HtmlToken.LexerError(
                            HtmlParseException(
                                content,
                                "waiting for tag"
                            )
                        )
                    }
                }
            }

            MainState.WAITING_FOR_CDATA_CLOSING -> {
                // try to find CDATA closing tag
                val indexOfCdataClosingTag = content.indexOf(CDATA_CLOSING)
                val error = when {
                    indexOfCdataClosingTag > -1 -> {
                        // CDATA content is added verbatim, without entity unescaping or whitespace
                        // collapsing.
                        pendingText += content.substring(0, indexOfCdataClosingTag)
                        // remove CDATA closing tag from content
                        content = content.substring(indexOfCdataClosingTag + CDATA_CLOSING.length)
                        // if CDATA closing tag is found change state to TEXT
                        state = MainState.TEXT
                        return HtmlToken.Continue
                    }
                    else -> {
                        // can't find a tag - go to EOI state
                        state = MainState.EOI
                        HtmlParseException(
                            content,
                            "waiting for CDATA closing"
                        )
                    }
                }
                // The state is already EOI, so calls after this error return EndOfInput.
                return HtmlToken.LexerError(error)
            }

            MainState.WAITING_FOR_TAG -> {
                // Find next tag
                var indexClosingTag = content.indexOf("/>")
                var indexOpeningTag = content.indexOf('>')
                val error = when {
                    // found closing tag
                    indexClosingTag > -1 && (indexClosingTag < indexOpeningTag || indexOpeningTag == -1) -> {
                        // tag content - tag name and tag attrs
                        val tagContent = content.substring(0, indexClosingTag)
                        // remove closing tag from content
                        content = content.substring(startIndex = indexClosingTag + 2)
                        state = MainState.START

                        // The token holds the name and attributes as one trimmed string.
                        return HtmlToken.OpenClosingTag(tagContent.trim())
                    }
                    // found opening tag
                    indexOpeningTag > -1 && (indexOpeningTag < indexClosingTag || indexClosingTag == -1) -> {
                        // tag content - tag name and tag attrs
                        val tagContent = content.substring(0, indexOpeningTag)
                        // remove tag end from content
                        content = content.substring(startIndex = indexOpeningTag + 1)
                        state = MainState.START

                        return HtmlToken.OpenTag(tagContent.trim())
                    }
                    else -> {
                        // can't find a tag - go to EOI state
                        state = MainState.EOI
                        HtmlParseException(
                            content,
                            "Tag is malformed"
                        )
                    }
                }
                return HtmlToken.LexerError(error)
            }

            MainState.GOT_CLOSING_TAG_START -> {

                // found closing tag
                val indexOfTagEnd = content.indexOf('>')
                val error = when {
                    // found closing tag
                    indexOfTagEnd > -1 -> {
                        // tag content - tag name
                        val tagContent = content.substring(0, indexOfTagEnd)
                        // remove closing tag from content
                        content = content.substring(startIndex = indexOfTagEnd + 1)
                        state = MainState.START

                        // For "</p >" this yields ClosingTag("p").
                        return HtmlToken.ClosingTag(tagContent.trim())
                    }
                    else -> {
                        // can't find a tag - go to EOI state
                        state = MainState.EOI
                        HtmlParseException(
                            content,
                            "Closing tag is malformed"
                        )
                    }
                }
                return HtmlToken.LexerError(error)
            }

            else -> throw RuntimeException("Unknown state")
        }
    }

    /**
     * Returns the first token other than Continue; EndOfInput and LexerError also end the loop.
     */
    fun nextNonSkipToken(): HtmlToken {
        var next = nextToken()
        while(next == HtmlToken.Continue){
            next = nextToken()
        }
        return next
    }
}
