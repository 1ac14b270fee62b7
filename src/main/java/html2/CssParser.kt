/*
 * Turns stylesheet text into a list of StylesBlock values by pulling tokens from CssTokenizer one
 * at a time. Selector tokens and name/value pairs collect in per-block buffers until a BlockEnd
 * token turns them into a StylesBlock. An attribute name waits on pendingNames until its value
 * token arrives. The loop stops at EndToken; an Error token also ends it, and its exception is
 * then thrown.
 */
package html2

import java.util.Stack
import ui.html.Selector
import ui.html.StylesBlock

/**
 * This class is responsible for parsing CSS statements.
 */
class CssParser(content: String) {
	private val source = content
	private val pendingNames = Stack<CssToken.AttributeName>()
	private val tokenizer = CssTokenizer(content)
	
	/**
	 * Parse the stylesheet.
	 * @return The parsed stylesheet.
	 */
	fun parse() : List<StylesBlock> {
		val blocks = mutableListOf<StylesBlock>()
		
		var currentToken = tokenizer.nextToken()
		var blockSelectors = mutableListOf<Selector>()
		var blockAttributes = mutableMapOf<String, String>()
		
		while (currentToken !is CssToken.Error) {
			when (currentToken) {
				is CssToken.ApplyTag -> {
					blockSelectors.add(Selector.TagSelector(currentToken.tagName))
				}
				
				is CssToken.ApplyId -> {
					blockSelectors.add(Selector.IdSelector(currentToken.id))
				}
				
				is CssToken.ApplyClass -> {
					blockSelectors.add(Selector.ClassSelector(currentToken.className))
				}
				
				is CssToken.AttributeName -> {
					pendingNames.push(currentToken)
				}
				
				is CssToken.AttributeValue -> {
					// Pops the name pushed by the preceding AttributeName token, so a name
					// repeated later in the same block overwrites the earlier value.
					val attributeName = pendingNames.pop().name
					blockAttributes[attributeName] = currentToken.value
				}
				
				is CssToken.BlockEnd -> {
					if (pendingNames.isNotEmpty())
						throw HtmlParseException(source, "Value not provided")
					
					blocks.add(
						StylesBlock(
							selectors = blockSelectors.toList(),
							attributeSet = blockAttributes.toMap()
						)
					)
					
					// The buffers are reused for the next block, while the block added above keeps
					// its own copies made by toList and toMap.
					blockSelectors.clear()
					blockAttributes.clear()
				}
				
				is CssToken.EndToken -> break
				is CssToken.BlockStart -> {}
				else -> {}
			}
			
			
			currentToken = tokenizer.nextToken()
		}
		
		if (currentToken is CssToken.Error)
			throw currentToken.error
		
		return blocks
	}
}
