/*
 * Splits stylesheet text into CssToken values with a small state machine, consuming remaining from
 * the front on each nextToken call. Initial yields selector tokens until a '{'; then PropertyName
 * and PropertyValue alternate name and value tokens until a '}' returns to Initial. For example,
 * "h1 .x { color: red; }" yields ApplyTag(h1), ApplyClass(x), BlockStart, AttributeName(color),
 * AttributeValue(red), BlockEnd, then EndToken. Malformed input gives one Error token and moves to
 * FinishedParsing.
 */
package html2

/**
 * This class is responsible for tokenizing CSS statements.
 */
internal class CssTokenizer(content: String) {
	private var remaining = content.trim()
	private var state: State = State.Initial
	
	init {
		if (remaining.isBlank())
			state = State.FinishedParsing
	}
	
	companion object {
		enum class State {
			Initial, PropertyValue, PropertyName, FinishedParsing
		}
	}
	
	/**
	 * Fetch the next [CssToken].
	 * @return The next [CssToken].
	 */
	fun nextToken(): CssToken {
		// Blank leftover text ends tokenizing in any state, so text such as "p {" yields
		// ApplyTag(p), BlockStart, then EndToken.
		if (remaining.isBlank()) {
			state = State.FinishedParsing
			return CssToken.EndToken
		}
		
		when (state) {
			State.PropertyName -> {
				if (remaining[0] == '}') {
					remaining = remaining.substring(1).trimStart()
					state = State.Initial
					return CssToken.BlockEnd
				}
				
				var charIndex = -1
				for (i in remaining.indices) {
					if (remaining[i] == ':') {
						charIndex = i
						break
					}
				}
				
				if (charIndex == -1) {
					state = State.FinishedParsing
					return CssToken.Error(HtmlParseException(remaining, "Attribute value not found"))
				}
				
				val attributeName = remaining.substring(0, charIndex).trim()
				for (c in attributeName) {
					if (c == ':' || c == ';' || c == '{' || c == '}') {
						state = State.FinishedParsing
						return CssToken.Error(HtmlParseException(remaining, "Invalid attribute name"))
					}
				}
				
				remaining = remaining.substring(charIndex + 1).trimStart()
				state = State.PropertyValue
				return CssToken.AttributeName(attributeName)
			}
			
			State.Initial -> {
				if (remaining[0] == '{') {
					remaining = remaining.substring(1).trimStart()
					state = State.PropertyName
					return CssToken.BlockStart
				}
				
				// A selector ends at whitespace or '{', so in "h1{" the name is h1 and the '{' is
				// left for the next call; the first character can't be either, because remaining
				// is kept trimmed at the start.
				val charIndex = remaining.indices.find { i ->
					remaining[i].isWhitespace() || remaining[i] == '{'
				} ?: -1
				
				if (charIndex == -1) {
					state = State.FinishedParsing
					return CssToken.Error(HtmlParseException(remaining, "Block start not found"))
				}
				
				val value = remaining.substring(0, charIndex)
				remaining = remaining.substring(charIndex).trimStart()
				
				if (value[0] == '.') {
					return CssToken.ApplyClass(value.substring(1))
				} else if (value[0] == '#') {
					return CssToken.ApplyId(value.substring(1))
				} else {
					return CssToken.ApplyTag(value)
				}
			}
			
			State.PropertyValue -> {
				var charIndex = -1
				for (i in remaining.indices) {
					if (remaining[i] == ';') {
						charIndex = i
						break
					}
				}
				
				if (charIndex == -1) {
					state = State.FinishedParsing
					return CssToken.Error(HtmlParseException(remaining, "; not found"))
				}
				
				val attributeValue = remaining.substring(0, charIndex).trim()
				for (c in attributeValue) {
					if (c == ':' || c == ';' || c == '{' || c == '}') {
						state = State.FinishedParsing
						return CssToken.Error(HtmlParseException(remaining, "Invalid attribute value"))
					}
				}
				
				remaining = remaining.substring(charIndex + 1).trimStart()
				state = State.PropertyName
				return CssToken.AttributeValue(attributeValue)
			}
			
			// Reached only when a call follows an Error token while text is still left.
			State.FinishedParsing -> {
				throw RuntimeException("Invalid State")
			}
		}
	}
}
