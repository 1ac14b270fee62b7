/*
 * Splits the inside of an opening tag into a tag name followed by attribute names and quoted
 * values, one token per nextToken call. input holds the unread text and state says what is
 * expected next. Once FINISHED_PARSING is reached, every call returns EndLexToken. For example, a
 * href = "x y" target yields TagName(a), AttributeName(href), AttributeValue(x y),
 * AttributeName(target), then EndLexToken.
 */
package html2

/**
 * This class is responsible for lexing an opening tag.
 */
internal class TagLexer(tagContent: String) {
	private var input: String = tagContent
	private var state: State = State.PARSING_FIRST_NAME
	
	companion object {
		enum class State {
			PARSING_FIRST_NAME, PARSING_ATTRIBUTE_NAME, PARSING_ATTRIBUTE_VALUE, FINISHED_PARSING
		}
	}
	
	/**
	 * Extracts the next element of the tag.
	 */
	fun nextToken(): LexToken {
		when (state) {
			State.FINISHED_PARSING -> {
				return LexToken.EndLexToken
			}
			
			State.PARSING_ATTRIBUTE_NAME -> {
				var spaceIndex = -1
				for (i in input.indices) {
					// A name ends at whitespace or '=', so both href="x" and href = "x" give the
					// name href.
					if (input[i].isWhitespace() || input[i] == '=') {
						spaceIndex = i
						break
					}
				}
				
				if (spaceIndex == -1) {
					state = State.FINISHED_PARSING
					return LexToken.AttributeName(input)
				}
				
				val attributeName = input.substring(0, spaceIndex)
				input = input.substring(spaceIndex).trimStart()
				
				if (input.isBlank()) {
					state = State.FINISHED_PARSING
				} else if (input[0] == '=') {
					input = input.substring(1).trimStart()
					if (input.isBlank()) {
						state = State.FINISHED_PARSING
						return LexToken.EndLexToken
					} else {
						state = State.PARSING_ATTRIBUTE_VALUE
					}
				} else {
					state = State.PARSING_ATTRIBUTE_NAME
				}
				
				return LexToken.AttributeName(attributeName)
			}
			
			State.PARSING_ATTRIBUTE_VALUE -> {
				// Values must be double-quoted; this error leaves state unchanged, and HtmlParser
				// throws on it.
				if (input[0] != '\"') {
					return LexToken.LexerError(HtmlParseException(input, "Invalid attribute value"))
				}
				input = input.substring(1)
				
				val closingQuotation = input.indexOf('\"')
				if (closingQuotation == -1) {
					state = State.FINISHED_PARSING
					return LexToken.LexerError(HtmlParseException(input, "Invalid attribute value"))
				}
				
				// The value runs to the next double quote and is trimmed, so " x " gives x.
				val attributeValue = input.substring(0, closingQuotation).trim()
				input = input.substring(closingQuotation + 1).trim()
				
				state = if (input.isBlank()) State.FINISHED_PARSING else State.PARSING_ATTRIBUTE_NAME
				return LexToken.AttributeValue(attributeValue)
			}
			
			State.PARSING_FIRST_NAME -> {
				var spaceIndex = -1
				
				for (i in input.indices) {
					if (input[i].isWhitespace()) {
						spaceIndex = i
						break
					}
				}
				
				// With no whitespace the tag has no attributes, as in br.
				if (spaceIndex == -1) {
					state = State.FINISHED_PARSING
					return LexToken.TagName(input.trim())
				}
				
				val tagName = input.substring(0, spaceIndex)
				input = input.substring(spaceIndex).trimStart()
				state = State.PARSING_ATTRIBUTE_NAME
				
				return LexToken.TagName(tagName)
			}
		}
	}
}
