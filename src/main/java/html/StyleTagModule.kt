/*
 * Applies the span style parsed from a tag's attributes to the text its children produce, using
 * the same stack handling as the link module but without adding an annotation. Ranges whose start
 * equals their end are never added, so empty tags leave no style entries.
 */
package html

import androidx.compose.ui.text.AnnotatedString
import html.rendering.HtmlModule
import html.rendering.renderNode
import ui.html.HtmlBuilder
import ui.html.HtmlTagDrawer
import ui.html.HtmlTag
import html.HtmlTextStyleParser.Companion.spanStyle
import html.attributes.attributeProxy

class StyleTagModule : HtmlModule() {
    override fun configure(builder: HtmlTagDrawer.Builder) {
        // All five tags share one action, which does not branch on the tag name. Any difference
        // between them comes from the parsed attributes.
        builder.addBuilderBlockForTags(arrayOf("span", "u", "i", "deleted", "b"), StyleTagAction)
    }

    object StyleTagAction : Function3<HtmlBuilder, HtmlTag, HtmlTagDrawer, Unit> {
        override fun invoke(builder: HtmlBuilder, node: HtmlTag, drawer: HtmlTagDrawer) {
            val attrs = node.attributeProxy(drawer)
            val spanStyle = attrs.spanStyle()
            // With an empty stack there is no enclosing style to split, and nothing is re-pushed
            // afterwards.
            val previousStyle = if (builder.spanStyleStack.isNotEmpty()) builder.spanStyleStack.pop() else null
            val startPrevIndex = builder.text.length
            // Close the enclosing style at this point and reopen it after the children
            try {
                // Ends the enclosing run at the tag's start, so the ranges added here never cover
                // the same characters.
                if (previousStyle != null && previousStyle.start != startPrevIndex) {
                    builder.spanStyles.add(
                        AnnotatedString.Range(
                            previousStyle.item,
                            previousStyle.start,
                            startPrevIndex
                        )
                    )
                }
                val startStyleIndex = builder.text.length
                // The open end Int.MAX_VALUE is replaced by the text length when this range is
                // popped below.
                builder.spanStyleStack.push(AnnotatedString.Range(spanStyle, startStyleIndex, Int.MAX_VALUE))
                node.innerNodes.forEach {
                    builder.renderNode(it, drawer)
                }
            } finally {
                // Runs even when a child throws, so the stack is restored and the enclosing style
                // reopens; it assumes the children left this tag's range on top.
                val currentStyle = builder.spanStyleStack.pop()
                if (currentStyle.start != builder.text.length) {
                    builder.spanStyles.add(
                        AnnotatedString.Range(
                            currentStyle.item,
                            currentStyle.start,
                            builder.text.length
                        )
                    )
                }
                if (previousStyle != null) {
                    builder.spanStyleStack.push(
                        AnnotatedString.Range(
                            previousStyle.item,
                            builder.text.length,
                            Int.MAX_VALUE
                        )
                    )
                }
            }
        }
    }
}
