/*
 * Turns an a tag into a styled run of text that carries a string annotation tagged "a" whose item
 * is the href. LinkTagAction closes the enclosing span style at the link's start and pushes the
 * link's own style while the children render. Afterwards it restores the enclosing style and
 * records the annotation over whatever text the children produced.
 */
package html

import androidx.compose.ui.text.AnnotatedString
import html.attributes.AttributeEntry
import html.attributes.InheritanceMode
import html.HtmlTextStyleParser.Companion.spanStyle
import html.attributes.attributeProxy
import html.rendering.HtmlModule
import html.rendering.renderNode
import ui.html.HtmlBuilder
import ui.html.HtmlTagDrawer
import ui.html.HtmlTag

class LinkModule : HtmlModule() {

    override fun configure(builder: HtmlTagDrawer.Builder) {
        builder.addBuilderBlock("a", LinkTagAction)
    }

    override val extensions: List<AttributeEntry<*>>
        get() = listOf(
            AttributeEntry.create("href", "", InheritanceMode.CurrentPriority, { it }),
        )

    object LinkTagAction : Function3<HtmlBuilder, HtmlTag, HtmlTagDrawer, Unit> {
        override fun invoke(builder: HtmlBuilder, node: HtmlTag, drawer: HtmlTagDrawer) {
            val attrs = node.attributeProxy(drawer)
            val href = attrs.get<String>("href").value
            // Start of the link's text, used for the annotation range in the outer finally block.
            val startIndex = builder.text.length
            try {
                val spanStyle = attrs.spanStyle()
                val previousStyle = if (builder.spanStyleStack.isNotEmpty()) builder.spanStyleStack.pop() else null
                val startPrevIndex = builder.text.length
                // Close the enclosing style at this point and reopen it after the children
                try {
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
                    // Int.MAX_VALUE marks the range as still open; the real end is set when it is
                    // popped in the finally block.
                    builder.spanStyleStack.push(AnnotatedString.Range(spanStyle, startStyleIndex, Int.MAX_VALUE))
                    node.innerNodes.forEach {
                        builder.renderNode(it, drawer)
                    }
                } finally {
                    // This pop expects the link's own style on top, so child renderers must leave
                    // the stack as they found it.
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
                    // The enclosing style resumes at the current end: with bold over text 0 to 3
                    // and link text 3 to 7, bold is recorded as 0 to 3 and reopened at 7.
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
            } finally {
                // Runs even if rendering throws, and an empty link adds no annotation.
                if (startIndex != builder.text.length) {
                    builder.stringAnnotations.add(
                        AnnotatedString.Range(
                            href,
                            startIndex,
                            builder.text.length,
                            "a"
                        )
                    )
                }
            }
        }
    }
}
