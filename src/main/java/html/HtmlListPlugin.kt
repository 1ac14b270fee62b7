/*
 * Turns ol and ul lists and their li items into annotated text for a Compose HTML drawer. The
 * module registers an "indent" attribute and a list marker drawing, then adds a builder block for
 * the list containers and an inline block for each item. A list adds a spacing line unless it is
 * the first child of its parent, then renders its children under its own paragraph and span
 * styles. Each li becomes a paragraph that starts with an inline placeholder, with wrapped lines
 * indented past that placeholder. The placeholder shows the item number under an ol parent and
 * otherwise the drawn marker.
 */
package html

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.sp
import html.attributes.AttributeEntry
import html.attributes.InheritanceMode
import html.HtmlTextStyleParser.Companion.paragraphStyle
import html.HtmlTextStyleParser.Companion.spacingParagraph
import html.HtmlTextStyleParser.Companion.spacingSpan
import html.HtmlTextStyleParser.Companion.spanStyle
import html.attributes.attributeProxy
import html.drawing.ListMarkerDrawing
import html.rendering.HtmlModule
import html.rendering.appendLineSpace
import html.rendering.renderNode
import ui.html.HtmlTagDrawer
import ui.html.HtmlTag
import ui.text.toTextStyle
import ui.unit.plus

class HtmlListPlugin : HtmlModule() {

  private var defaultIndent = 5

  /**
   * Any value that is not an integer falls back to defaultIndent, so "abc" gives 5.
   */
  private fun parseIndent(value: String) = value.toIntOrNull() ?: defaultIndent

  /**
   * Declares "indent" with default 0, parsed by parseIndent; the list is rebuilt on every read.
   */
  override val extensions: List<AttributeEntry<*>>
    get() = listOf(AttributeEntry.create("indent", 0, InheritanceMode.ParentIfNotCurrent, ::parseIndent))

  override fun configure(builder: HtmlTagDrawer.Builder) {
    builder
      .addDrawingConfiguration(ListMarkerDrawing())
      .addBuilderBlockForTags(arrayOf(
        "ol",
        "ul"
      )) { node, drawer ->
        val attributeProxy = node.attributeProxy(drawer)
        val indexInParent = node.indexInParent
        // a list that is not the first child of its parent is preceded by a spacing line
        if (indexInParent != 0) {
          val spacingStyle = attributeProxy.spacingParagraph()

          withStyle(spacingStyle) {
            withStyle(attributeProxy.spacingSpan()) {
              append(' ')
            }
          }
        }

        val listStyle = attributeProxy.paragraphStyle()

        // Wrapping all children here lets each li pick up the list's paragraph and span styles.
        withStyle(listStyle) {
          withStyle(
            attributeProxy.spanStyle()
          ) {
            node.innerNodes.forEach {
              renderNode(it, drawer)
            }
          }
        }
      }
      .addInlineBlock("li") { li, drawer ->
        // optional marker drawing configured on the drawer
        val markerDrawing: ListMarkerDrawing? = drawer.getDrawingConfiguration(ListMarkerDrawing::class.java)
        // id that will link object in [AnnotatedString] to the [InlineTextContent]
        val inlineContentId = drawer.randomId()
        val attributeProxy = li.attributeProxy(drawer)
        val itemSpanStyle = attributeProxy.spanStyle()

        val indent: Int = attributeProxy.get<Int>("indent").value

        // if marker drawing is supplied, the width needs to match the size that has to be drawn
        val placeholderWidth =
          if (markerDrawing != null) markerDrawing.markerWidth(itemSpanStyle.fontSize) else 0.sp

        val spacing: Int = attributeProxy.get<Int>("spacing").value
        val liParentNode = li.parentNode
        val isOlElement = liParentNode is HtmlTag && liParentNode.tag == "ol"
        // Every item except the first gets a spacing line before it.
        if (li.indexInParent == 0) {
          // no line space to add, it's the first element in the list
        } else {
          appendLineSpace(spacing.sp)
        }

        val firstLineIndent = 0.sp

        // Wrapped lines start where the item text starts, past the placeholder: a 14sp ordered
        // item with indent 5 gives 19sp, and a 6sp marker with indent 5 gives 11sp.
        val textIndent = TextIndent(
          firstLineIndent, if (isOlElement) {
            itemSpanStyle.fontSize + indent.sp
          } else placeholderWidth + indent.sp,
        )

        val paragraphStyle = ParagraphStyle(
          textAlign = attributeProxy.paragraphStyle().textAlign,
          textIndent = textIndent,
        )

        withStyle(
          paragraphStyle
        ) {
          // The "dot" text marks where the placeholder goes.
          appendInlineContent(
            inlineContentId,
            "dot"
          )

          withStyle(itemSpanStyle) {
            li.innerNodes.forEach {
              renderNode(it, drawer)
            }
          }
        }

        // Ordered items reserve the indent plus one font size, 2sp taller than the font; unordered
        // items reserve the marker width plus the indent, as tall as the marker.
        val placeholder = if (!isOlElement)
          Placeholder(
            placeholderWidth + indent.sp,
            placeholderWidth,
            PlaceholderVerticalAlign.TextCenter
          )
        else Placeholder(
          indent.sp + itemSpanStyle.fontSize,
          itemSpanStyle.fontSize + 2.sp,
          PlaceholderVerticalAlign.AboveBaseline
        )

        inlineContentId to InlineTextContent(
          placeholder
        ) {
          val density = LocalDensity.current
          // Converts the Sp width to pixels for the marker drawing, shadowing the outer value.
          val placeholderWidth = with(density) { placeholderWidth.toPx() }

          if (isOlElement) {
            // The number is indexInParent plus one, so the first item shows "1.".
            Text(
              text = "${li.indexInParent + 1}.",
              modifier = Modifier.fillMaxSize(),
              style = itemSpanStyle.toTextStyle()
            )
            // Ordered items end here, so no marker is drawn for them.
            return@InlineTextContent
          }

          val textColor = itemSpanStyle.color
          // If no marker drawing is configured, the placeholder stays blank.
          markerDrawing?.marker(textColor, placeholderWidth)?.invoke()
        }
      }
  }
}
