package html2

/**
 * Simple data class, used for [HtmlParser]
 */
internal data class OpenTag(
	val tagName : String,
	val id : String?,
	val classes : List<String>,
	val attributeSet : Map<String, String?>
)
