package html2

/**
 * A lexical token.
 */
internal sealed class LexToken {
	/**
	 * Represents the name of a tag
	 */
	data class TagName(val tag : String) : LexToken()
	
	/**
	 * Represents the name of an attribute.
	 */
	data class AttributeName(val name : String) : LexToken()
	
	/**
	 * Represents the value of an attribute
	 */
	data class AttributeValue(val value : String) : LexToken()
	
	/**
	 * Represents an error while parsing
	 */
	data class LexerError(val error : HtmlParseException) : LexToken()
	
	/**
	 * Represents the end of the tag
	 */
	object EndLexToken : LexToken()
}
