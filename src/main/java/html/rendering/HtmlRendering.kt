/*
 * Walks a parsed HTML document and builds an annotated string through the blocks registered on the
 * drawer. Text nodes are appended as they are. A tag may first produce inline content, whose id
 * and composable go into the drawer's shared inlineContent map, and may then append text through
 * its builder block. The finished text always ends with one extra space annotated as the document
 * end.
 */
package html.rendering

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.TextUnit
import ui.html.HtmlBuilder
import ui.html.HtmlDocument
import ui.html.HtmlNode
import ui.html.HtmlTagDrawer
import ui.html.HtmlTag
import ui.html.HtmlText

/**
 * Appends a space whose line height and font size are both [space].
 */
internal inline fun HtmlBuilder.appendLineSpace(space: TextUnit) {
    withStyle(
        ParagraphStyle(lineHeight = space),
    ) {
        withStyle(
            SpanStyle(fontSize = space),
        ) {
            append(' ')
        }
    }
}

/**
 * Appends a single [HtmlNode] to this [HtmlBuilder] using the blocks registered in [drawer].
 */
internal fun HtmlBuilder.renderNode(node: HtmlNode, drawer: HtmlTagDrawer) {
    when (node){
            is HtmlText -> appendText(node.text)
            is HtmlTag -> {
                val tag = node.tag
                // Inline blocks return a key and content pair that is stored in inlineContent. The
                // builder block for the same tag still runs afterwards.
                if (drawer.inlineBlocks.containsKey(tag)) {
                    val block = drawer.inlineBlocks[tag]!!
                    val inlineContent = block(this, node, drawer)
                    // A later node that produces the same key replaces the earlier entry in the
                    // map.
                    drawer.inlineContent[inlineContent.first] = inlineContent.second
                }
                // renderNode does not descend into children, so a tag's children appear only if
                // one of its blocks renders them.
                drawer.builderBlocks[tag]?.invoke(this, node, drawer)
            }
            else -> { /* other node types are ignored */ }
        }
}

internal fun HtmlDocument.render(drawer: HtmlTagDrawer) = HtmlBuilder()
    .also { builder ->
        for (node in innerNodes) {
            // Nodes are rendered in document order, and each one appends at the builder's current
            // end.
            builder.renderNode(node, drawer)
        }
        // The length is taken before the append so that the end annotation covers only the
        // trailing space. The check in finally skips the annotation if nothing was appended.
        val len = builder.text.length
        try {
            builder.append(' ')
        } finally {
            // the trailing space is annotated with the end-of-document tag
            if (len != builder.text.length)
                // Range takes item, start, end and tag in that order, so the tag is HTML$END and
                // the item is empty; for a 10-character text the range runs from 10 to 11.
                builder.stringAnnotations.add(AnnotatedString.Range("", len, builder.text.length, "HTML\$END"))
        }
    }.toAnnotatedString()
