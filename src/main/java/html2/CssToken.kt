package html2

/**
 * This is a sealed class, that is used by [CssTokenizer].
 */
internal sealed class CssToken {
	/**
	 * Represents the name of a tag
	 */
	data class ApplyTag(val tagName: String) : CssToken()
	
	/**
	 * Represents the id of a tag
	 */
	data class ApplyId(val id : String) : CssToken()
	
	/**
	 * Represents the name of a class
	 */
	data class ApplyClass(val className : String) : CssToken()
	
	/**
	 * Attribute name, such as `display` or `border-radius`
	 */
	data class AttributeName(val name : String) : CssToken()
	
	/**
	 * Attribute value, such as `none` or `25px`
	 */
	data class AttributeValue(val value : String) : CssToken()
	
	/**
	 * Represents a `{`
	 */
	object BlockStart : CssToken()
	
	/**
	 * Represents a `}`
	 */
	object BlockEnd : CssToken()
	
	/**
	 * Represents an error during parsing
	 */
	data class Error(val error: HtmlParseException) : CssToken()
	
	/**
	 * Represents the end of parsing
	 */
	object EndToken : CssToken()
}
