/*
 * Builds an HtmlDocument tree from HTML text by recursive descent over tokens from HtmlLexer. Each
 * opening tag other than br is pushed on openTags. A nested parseNodes call then collects its
 * children until the matching closing tag pops it and returns an HtmlTag. The outermost call runs
 * to end of input and wraps its nodes in an HtmlDocument. parseTag turns the text inside a tag
 * into an OpenTag through TagLexer, and each returned node becomes the parentNode of its HtmlTag
 * and HtmlText children.
 */
package html2

import java.util.Stack
import ui.html.HtmlDocument
import ui.html.HtmlNode
import ui.html.HtmlTag
import ui.html.HtmlText

/**
 * This class is responsible for parsing a HTML file, which is represented as a string.
 */
internal class HtmlParser(content: String) {
	private val source = content
	private val openTags = Stack<OpenTag>()
	private var tokenizer = HtmlLexer(content)
	
	/**
	 * Start parsing the html contents.
	 * @return The [HtmlNode] that has been parsed.
	 */
	fun parseNodes(depth : Int = 0) : HtmlNode {
		val innerNodes = mutableListOf<HtmlNode>()
		
		var currentToken = tokenizer.nextNonSkipToken()
		while (currentToken !is HtmlToken.EndOfInput) {
			when (currentToken) {
				is HtmlToken.OutText -> {
					innerNodes.add(HtmlText(currentToken.text))
				}
				
				is HtmlToken.OpenTag -> {
					val tag = parseTag(currentToken.tagInfo)
					
					if (tag.tagName == "br") {
						// br has no closing tag, so it is not pushed
						innerNodes.add(
							HtmlTag(
								tag = tag.tagName,
								id = tag.id,
								classes = tag.classes,
								attributeSet = tag.attributeSet.toMutableMap()
							)
						)
					} else {
						openTags.push(tag)
						// The nested call returns at this tag's closing tag, so its result is the
						// finished element, and this loop carries on with the siblings after it.
						innerNodes.add(parseNodes(depth + 1))
					}
				}
				
				is HtmlToken.OpenClosingTag -> {
					val tag = parseTag(currentToken.tagInfo)
					
					innerNodes.add(
						HtmlTag(
							tag = tag.tagName,
							id = tag.id,
							classes = tag.classes,
							attributeSet = tag.attributeSet.toMutableMap()
						)
					)
				}
				
				is HtmlToken.ClosingTag -> {
					val tag = currentToken.tagInfo.trim()
					
					if (tag == "br") {
						innerNodes.add(HtmlTag(tag))
					} else {
						if (openTags.isEmpty())
							throw HtmlParseException("</$tag>", "Invalid closing tag")
						
						
						// Closing tags must match in order: for <div><p></div> the call for p pops
						// p, sees div and throws.
						val expecting = openTags.pop()
						if (expecting.tagName != tag)
							throw HtmlParseException(
								content = "</$tag>",
								reason = "Invalid closing tag, expecting </${expecting.tagName}>"
							)
						
						return HtmlTag(
							tag = expecting.tagName,
							id = expecting.id,
							classes = expecting.classes,
							attributeSet = expecting.attributeSet.toMutableMap(),
							innerNodes = innerNodes
						).also { htmlTag ->
							htmlTag.innerNodes.forEach { innerNode ->
								when (innerNode) {
									is HtmlTag -> {
										innerNode.parentNode = htmlTag
									}
									
									is HtmlText -> {
										innerNode.parentNode = htmlTag
									}
									else -> {}
								}
							}
						}
					}
				}
				
				is HtmlToken.LexerError -> {
					throw currentToken.error
				}
				
				else -> {
					throw RuntimeException("Invalid token")
				}
			}
			
			
			currentToken = tokenizer.nextNonSkipToken()
		}
		
		// A nested call that reaches end of input also lands here with its tag still on the stack,
		// so unclosed tags fail instead of returning a document.
		if (!openTags.empty())
			throw HtmlParseException(source, "Not enough closing tags")
		
		return HtmlDocument(innerNodes).also { htmlDocument ->
			for (innerNode in innerNodes) {
				when (innerNode) {
					is HtmlTag -> {
						innerNode.parentNode = htmlDocument
					}
					
					is HtmlText -> {
						innerNode.parentNode = htmlDocument
					}
					else -> {}
				}
			}
		}
	}
	
	/**
	 * Parse an opening tag.
	 * @return A [OpenTag] that has been parsed.
	 */
	fun parseTag(tagContent: String): OpenTag {
		val lexer = TagLexer(tagContent)
		val pendingAttributeNames = Stack<LexToken.AttributeName>()
		
		val attributes = mutableMapOf<String, String?>()
		
		var currentToken = lexer.nextToken()
		var tagName = ""
		
		while (currentToken !is LexToken.EndLexToken) {
			when (currentToken) {
				is LexToken.AttributeName -> {
					// A name followed directly by another name had no value, so the earlier one is
					// stored with null, as disabled is in input disabled type="text".
					if (!pendingAttributeNames.empty()) {
						val attributeName = pendingAttributeNames.pop().name.lowercase()
						attributes[attributeName] = null
					}
					
					pendingAttributeNames.push(currentToken)
				}
				
				is LexToken.AttributeValue -> {
					if (pendingAttributeNames.empty())
						throw RuntimeException("Unknown state")
					
					val attributeName = pendingAttributeNames.pop().name.lowercase()
					// Names are lowercased, values kept as written.
					attributes[attributeName] = currentToken.value
				}
				
				is LexToken.LexerError -> {
					throw currentToken.error
				}
				
				is LexToken.TagName -> {
					// Lowercasing makes the br check in parseNodes case-insensitive.
					tagName = currentToken.tag.lowercase()
				}
				
				else -> {
					throw RuntimeException("Unknown state")
				}
			}
			
			currentToken = lexer.nextToken()
		}
		
		if (!pendingAttributeNames.isEmpty()) {
			val attributeName = pendingAttributeNames.pop().name.lowercase()
			attributes[attributeName] = null
		}
		
		// id and class are moved out of the map, so attributeSet holds only the other attributes;
		// class="a  b" gives classes a and b, because the empty pieces from repeated spaces are
		// dropped.
		val id = attributes.remove("id")
		val classes = attributes
			.remove("class")
			?.split(' ')
			?.filter { !it.isBlank() } ?: emptyList()
		
		return OpenTag(
			tagName = tagName,
			id = id,
			classes = classes,
			attributeSet = attributes
		)
	}
}
