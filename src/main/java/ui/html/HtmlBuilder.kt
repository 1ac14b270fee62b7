package ui.html

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import java.util.Stack

@Suppress("TooGenericExceptionThrown")
class HtmlBuilder {

    val text: StringBuilder = StringBuilder()
    val spanStyles: MutableList<AnnotatedString.Range<SpanStyle>> = mutableListOf()
    val paragraphStyles: MutableList<AnnotatedString.Range<ParagraphStyle>> = mutableListOf()
    val stringAnnotations: MutableList<AnnotatedString.Range<String>> = mutableListOf()

    val spanStyleStack = Stack<AnnotatedString.Range<SpanStyle>>()
    val paragraphStyleStack = Stack<AnnotatedString.Range<ParagraphStyle>>()

    fun append(c: Char) {
        text.append(c)
    }

    fun appendText(text: String) {
        this.text.append(text)
    }

    /**
     * The annotation spans exactly the appended alternate text; empty alternate text adds no
     * annotation.
     */
    fun appendInlineContent(id: String, alternateText: String) {
        val start = text.length
        try {
            appendText(alternateText)
        } finally {
            // annotate only when text was actually appended
            if (start != text.length) {
                stringAnnotations.add(
                    AnnotatedString.Range(id, start, text.length, "androidx.compose.foundation.text.inlineContent")
                )
            }
        }
    }

    /**
     * Closes the open paragraph range here, gives [block]'s text [style] and reopens the enclosing
     * range after it, so paragraph ranges never overlap.
     */
    fun <R> withStyle(style: ParagraphStyle, block: HtmlBuilder.() -> R): R =
        withRange(paragraphStyleStack, paragraphStyles, style, block)

    /**
     * Like the paragraph version, for the open span range.
     */
    fun <R> withStyle(style: SpanStyle, block: HtmlBuilder.() -> R): R =
        withRange(spanStyleStack, spanStyles, style, block)

    private fun <T, R> withRange(
        stack: Stack<AnnotatedString.Range<T>>,
        ranges: MutableList<AnnotatedString.Range<T>>,
        item: T,
        block: HtmlBuilder.() -> R,
    ): R {
        // Open ranges sit on the stack with an end of Int.MAX_VALUE; empty ranges are never added.
        val previous = if (stack.isNotEmpty()) stack.pop() else null
        try {
            if (previous != null && previous.start != text.length) {
                ranges.add(AnnotatedString.Range(previous.item, previous.start, text.length))
            }
            stack.push(AnnotatedString.Range(item, text.length, Int.MAX_VALUE))
            return block()
        } finally {
            val current = stack.pop()
            if (current.start != text.length) {
                ranges.add(AnnotatedString.Range(current.item, current.start, text.length))
            }
            if (previous != null) {
                stack.push(AnnotatedString.Range(previous.item, text.length, Int.MAX_VALUE))
            }
        }
    }

    fun toAnnotatedString(): AnnotatedString {
        // the four-argument constructor is looked up reflectively
        val constructor = AnnotatedString::class.constructors.firstOrNull {
            // When no constructor takes exactly four parameters, the !! throws
            // NullPointerException.
            it.parameters.size == 4
        }!!
        // Arguments are positional, so the constructor must take text, span, paragraph styles and
        // annotations in this order.
        return constructor.call(this.text.toString(), spanStyles, paragraphStyles, stringAnnotations)
    }
}
