/*
 * Turns block HTML elements and line breaks into styled runs of an annotated-string builder.
 * configure registers BlockTagAction for div, p and h1–h6, and LineBreakTagAction for br. Both
 * actions follow one pattern. They take the open range from the top of the builder's paragraph and
 * span stacks and record it up to the current text end. They then push their own open range,
 * append text or render children, record their own range, and reopen the taken one at the new text
 * end. The stacks hold still-open ranges, marked by an end of Int.MAX_VALUE, while paragraphStyles
 * and spanStyles collect the finished ones.
 */
package html

import androidx.compose.ui.text.AnnotatedString
import html.HtmlTextStyleParser.Companion.paragraphStyle
import html.HtmlTextStyleParser.Companion.spacingParagraph
import html.HtmlTextStyleParser.Companion.spacingSpan
import html.HtmlTextStyleParser.Companion.spanStyle
import html.attributes.attributeProxy
import html.rendering.HtmlModule
import html.rendering.renderNode
import ui.html.HtmlBuilder
import ui.html.HtmlTagDrawer
import ui.html.HtmlTag

class HtmlBlockTagsPlugin : HtmlModule() {

    /**
     * The eight block tag names share one stateless action object, and br gets its own.
     */
    override fun configure(builder: HtmlTagDrawer.Builder) {
        builder.addBuilderBlockForTags(
            tags = arrayOf("div", "h1", "h2", "h3", "h4", "h5", "h6", "p"),
            block = BlockTagAction
        )
            .addBuilderBlock(tagName = "br", block = LineBreakTagAction)
    }

    /**
     * Renders a block element. A sibling after the first is preceded by one space carrying the
     * spacing styles, then the element's own paragraph and span styles wrap whatever its inner
     * nodes append. As an object it keeps no state; everything lives in the builder passed in.
     */
    private object BlockTagAction : Function3<HtmlBuilder, HtmlTag, HtmlTagDrawer, Unit> {
        override fun invoke(builder: HtmlBuilder, node: HtmlTag, drawer: HtmlTagDrawer) {
            // One attribute view feeds all four style lookups: the spacing paragraph and span for
            // the separator, and the paragraph and span for the content.
            val attributes = node.attributeProxy(drawer)

            // The first child of its parent gets no separator, so of two sibling p elements only
            // the second has the spacing space in front of it.
            if (node.indexInParent != 0) {
                val spacingParagraphStyle = attributes.spacingParagraph()

                // The top is popped rather than peeked because the enclosing range is cut here and
                // resumed in the finally block. Each call therefore leaves both stacks with the
                // depth and top item it found, only with a later start.
                val previousParagraph =
                    if (builder.paragraphStyleStack.isNotEmpty()) builder.paragraphStyleStack.pop() else null
                try {
                    // close current paragraph style
                    if (previousParagraph != null && previousParagraph.start != builder.text.length) {
                        // Only a non-empty part is recorded; if the enclosing range started
                        // exactly at the current length, nothing is added and no zero-length range
                        // is written.
                        builder.paragraphStyles.add(
                            AnnotatedString.Range(
                                item = previousParagraph.item,
                                start = previousParagraph.start,
                                end = builder.text.length
                            )
                        )
                    }
                    // push paragraph style and add text
                    builder.paragraphStyleStack.push(
                        AnnotatedString.Range(
                            item = spacingParagraphStyle,
                            start = builder.text.length,
                            end = Int.MAX_VALUE
                        )
                    )

                    val spacingSpanStyle = attributes.spacingSpan()

                    // Spans use the same cut-and-resume steps as paragraphs, nested inside the
                    // paragraph step, so in the finally blocks the span is closed before the
                    // paragraph.
                    val previousSpan =
                        if (builder.spanStyleStack.isNotEmpty()) builder.spanStyleStack.pop() else null
                    try {
                        // close current element
                        if (previousSpan != null && previousSpan.start != builder.text.length) {
                            builder.spanStyles.add(
                                AnnotatedString.Range(previousSpan.item, previousSpan.start, builder.text.length)
                            )
                        }
                        // push current element
                        builder.spanStyleStack.push(
                            AnnotatedString.Range(spacingSpanStyle, builder.text.length, Int.MAX_VALUE)
                        )

                        // The separator is a single space, and both spacing ranges were pushed at
                        // the old length, so they cover exactly this one character.
                        builder.append(' ')
                    } finally {
                        // close span
                        val range = builder.spanStyleStack.pop()
                        // This is false only when the append above threw and this block runs on
                        // the way out; otherwise the spacing span always has length one.
                        if (range.start != builder.text.length) {
                            builder.spanStyles.add(AnnotatedString.Range(range.item, range.start, builder.text.length))
                        }
                        // open next span
                        if (previousSpan != null) {
                            // The enclosing span resumes after the separator; for example, a span
                            // opened at 4 with text length 10 is recorded as 4..10 and reopened at
                            // 11.
                            builder.spanStyleStack.push(
                                AnnotatedString.Range(previousSpan.item, builder.text.length, Int.MAX_VALUE)
                            )
                        }
                    }
                } finally {
                    // close paragraph
                    val range = builder.paragraphStyleStack.pop()
                    // Sitting in finally keeps the paragraph stack balanced even when a step
                    // inside throws.
                    if (range.start != builder.text.length) {
                        builder.paragraphStyles.add(AnnotatedString.Range(range.item, range.start, builder.text.length))
                    }
                    // open next paragraph
                    if (previousParagraph != null) {
                        builder.paragraphStyleStack.push(
                            AnnotatedString.Range(previousParagraph.item, builder.text.length, Int.MAX_VALUE)
                        )
                    }
                }
            }

            // The content pass runs for every block element, first child or not. It starts after
            // any separator has been closed, so the content paragraph begins right after that
            // space.
            val paragraphStyle = attributes.paragraphStyle()

            val previousParagraph =
                if (builder.paragraphStyleStack.isNotEmpty()) builder.paragraphStyleStack.pop() else null
            try {
                // close current paragraph style
                if (previousParagraph != null && previousParagraph.start != builder.text.length) {
                    builder.paragraphStyles.add(
                        AnnotatedString.Range(
                            item = previousParagraph.item,
                            start = previousParagraph.start,
                            end = builder.text.length
                        )
                    )
                }
                // push paragraph style and add text
                builder.paragraphStyleStack.push(
                    AnnotatedString.Range(
                        item = paragraphStyle,
                        start = builder.text.length,
                        end = Int.MAX_VALUE
                    )
                )

                val spanStyle = attributes.spanStyle()

                val previousSpan =
                    if (builder.spanStyleStack.isNotEmpty()) builder.spanStyleStack.pop() else null
                try {
                    // close current element
                    if (previousSpan != null && previousSpan.start != builder.text.length) {
                        builder.spanStyles.add(
                            AnnotatedString.Range(previousSpan.item, previousSpan.start, builder.text.length)
                        )
                    }
                    // push current element
                    builder.spanStyleStack.push(
                        AnnotatedString.Range(spanStyle, builder.text.length, Int.MAX_VALUE)
                    )

                    // Children render into the same builder with this element's styles on top of
                    // the stacks. A nested block tag cuts these ranges the same way and resumes
                    // them after itself.
                    for (child in node.innerNodes) {
                        builder.renderNode(child, drawer)
                    }
                } finally {
                    // close span
                    val range = builder.spanStyleStack.pop()
                    // An element whose children append nothing leaves no span or paragraph range
                    // behind, as with an empty p element.
                    if (range.start != builder.text.length) {
                        builder.spanStyles.add(AnnotatedString.Range(range.item, range.start, builder.text.length))
                    }
                    // open next span
                    if (previousSpan != null) {
                        builder.spanStyleStack.push(
                            AnnotatedString.Range(previousSpan.item, builder.text.length, Int.MAX_VALUE)
                        )
                    }
                }
            } finally {
                // close paragraph
                val range = builder.paragraphStyleStack.pop()
                // Worked example: an outer paragraph is open from 4, text length is 10, and this
                // element's children append 3 characters. The outer range is recorded as 4..10,
                // this one as 10..13, and the outer is reopened at 13.
                if (range.start != builder.text.length) {
                    builder.paragraphStyles.add(AnnotatedString.Range(range.item, range.start, builder.text.length))
                }
                // open next paragraph
                if (previousParagraph != null) {
                    builder.paragraphStyleStack.push(
                        AnnotatedString.Range(previousParagraph.item, builder.text.length, Int.MAX_VALUE)
                    )
                }
            }
        }
    }

    /**
     * Emits a line break as one space styled with the spacing paragraph and spacing span, using
     * the same steps as the separator in BlockTagAction. There is no indexInParent check and no
     * inner nodes are rendered, so every br adds exactly one character.
     */
    private object LineBreakTagAction : Function3<HtmlBuilder, HtmlTag, HtmlTagDrawer, Unit> {
        override fun invoke(builder: HtmlBuilder, node: HtmlTag, drawer: HtmlTagDrawer) {
            val attributes = node.attributeProxy(drawer)

            val spacingParagraphStyle = attributes.spacingParagraph()

            val previousParagraph =
                if (builder.paragraphStyleStack.isNotEmpty()) builder.paragraphStyleStack.pop() else null
            try {
                // close current paragraph style
                if (previousParagraph != null && previousParagraph.start != builder.text.length) {
                    builder.paragraphStyles.add(
                        AnnotatedString.Range(
                            item = previousParagraph.item,
                            start = previousParagraph.start,
                            end = builder.text.length
                        )
                    )
                }
                // push paragraph style and add text
                builder.paragraphStyleStack.push(
                    AnnotatedString.Range(
                        item = spacingParagraphStyle,
                        start = builder.text.length,
                        end = Int.MAX_VALUE
                    )
                )

                val spacingSpanStyle = attributes.spacingSpan()

                val previousSpan =
                    if (builder.spanStyleStack.isNotEmpty()) builder.spanStyleStack.pop() else null
                try {
                    // close current element
                    if (previousSpan != null && previousSpan.start != builder.text.length) {
                        builder.spanStyles.add(
                            AnnotatedString.Range(previousSpan.item, previousSpan.start, builder.text.length)
                        )
                    }
                    // push current element
                    builder.spanStyleStack.push(
                        AnnotatedString.Range(spacingSpanStyle, builder.text.length, Int.MAX_VALUE)
                    )

                    // This runs even when the br is its parent's first child, unlike the block
                    // separator.
                    builder.append(' ')
                } finally {
                    // close span
                    val range = builder.spanStyleStack.pop()
                    if (range.start != builder.text.length) {
                        builder.spanStyles.add(AnnotatedString.Range(range.item, range.start, builder.text.length))
                    }
                    // open next span
                    if (previousSpan != null) {
                        builder.spanStyleStack.push(
                            AnnotatedString.Range(previousSpan.item, builder.text.length, Int.MAX_VALUE)
                        )
                    }
                }
            } finally {
                // close paragraph
                val range = builder.paragraphStyleStack.pop()
                if (range.start != builder.text.length) {
                    builder.paragraphStyles.add(AnnotatedString.Range(range.item, range.start, builder.text.length))
                }
                // open next paragraph
                if (previousParagraph != null) {
                    builder.paragraphStyleStack.push(
                        AnnotatedString.Range(previousParagraph.item, builder.text.length, Int.MAX_VALUE)
                    )
                }
            }
        }
    }


}
