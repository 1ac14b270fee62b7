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
