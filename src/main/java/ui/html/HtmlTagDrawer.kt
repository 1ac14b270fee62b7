/*
 * Bundles per-tag rendering blocks, image loaders, drawing configurations and attribute entries
 * into one drawer built through Builder. Each installed module gets the style, then is handed the
 * builder. build sorts the loaders and configures every drawing configuration with the style. The
 * builder keeps each tag name in at most one of the two block maps.
 */
package ui.html

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import java.util.UUID
import drawing.DrawingConfiguration
import html.HtmlBlockTagsPlugin
import html.HtmlImageDrawingModule
import html.HtmlListPlugin
import html.HtmlTextStyleParser
import html.LinkModule
import html.StyleTagModule
import html.attributes.AttributeEntry
import html.rendering.HtmlModule
import app.html.images.AssetsImageLoader
import app.html.images.ImageLoader
import app.html.images.ResourceImageLoader

/**
 * Writes a tag's output into the HtmlBuilder receiver, given the tag and this drawer.
 */
typealias BuilderBlock = HtmlBuilder.(HtmlTag, HtmlTagDrawer) -> Unit

/**
 * Like BuilderBlock, but returns an id paired with the tag's inline content.
 */
typealias InlineBlock = HtmlBuilder.(HtmlTag, HtmlTagDrawer) -> Pair<String, InlineTextContent>

class HtmlTagDrawer private constructor(
    val style: BelbemexHtmlStyle,
    val builderBlocks: Map<String, BuilderBlock>,
    val inlineBlocks: Map<String, InlineBlock>,
    private val imageLoaders: List<ImageLoader>,
    val drawingConfigurations: List<DrawingConfiguration>,
    val attributeEntries: List<AttributeEntry<*>>,
) {

    // Starts empty, and callers fill it by id.
    val inlineContent = mutableMapOf<String, InlineTextContent>()

    // Tries loaders highest priority first and returns the first non-null image, or null.
    @Composable
    fun findImage(href: String) = imageLoaders
        .firstNotNullOfOrNull { loader -> loader.loadImage(href) }

    fun randomId(): String = UUID.randomUUID().toString()

    // Returns the earliest registered configuration of that type, and throws
    // NoSuchElementException if none exists.
    internal fun <T> getDrawingConfiguration(type: Class<T>): T {
        return drawingConfigurations.filterIsInstance(type).first()
    }

    companion object {

        /**
         * Modules install in this order, so a later module's attribute entry replaces an earlier
         * one with the same name.
         */
        fun create(style: BelbemexHtmlStyle) = Builder(style)
            .installModule(HtmlTextStyleParser())
            .installModule(HtmlBlockTagsPlugin())
            .installModule(StyleTagModule())
            .installModule(LinkModule())
            .installModule(HtmlListPlugin())
            .installModule(HtmlImageDrawingModule())
            .addImageLoader(ResourceImageLoader())
            .addImageLoader(AssetsImageLoader())
            .build()
    }

    class Builder(
        private val style: BelbemexHtmlStyle,
    ) {

        private val builderBlocks = mutableMapOf<String, BuilderBlock>()
        private val inlineBlocks = mutableMapOf<String, InlineBlock>()

        private val imageLoaders = mutableListOf<ImageLoader>()
        private val drawingConfigurations = mutableListOf<DrawingConfiguration>()

        private val attributeEntries = mutableListOf<AttributeEntry<*>>()

        fun build(): HtmlTagDrawer {
            // The sort is stable and descending: loaders A, B, C with priorities 1, 5, 5 end up as
            // B, C, A.
            val finalRenderer = HtmlTagDrawer(
                style = style,
                builderBlocks = builderBlocks,
                inlineBlocks = inlineBlocks,
                imageLoaders = imageLoaders.sortedWith { o1, o2 -> o2.priority.compareTo(o1.priority) },
                drawingConfigurations = drawingConfigurations,
                attributeEntries = attributeEntries,
            )

            // Runs in registration order, before the drawer is returned.
            finalRenderer.drawingConfigurations.forEach { drawingConfiguration ->
                drawingConfiguration.configure(finalRenderer.style)
            }


            return finalRenderer
        }


        fun addDrawingConfiguration(configuration: DrawingConfiguration) = apply {
            drawingConfigurations.add(configuration)
        }

        /**
         * Removing the inline block keeps the tag in one map, and a repeated call replaces the
         * earlier block.
         */
        fun addBuilderBlock(
            tagName: String,
            block: BuilderBlock,
        ): Builder = apply {
            inlineBlocks.remove(tagName)
            builderBlocks[tagName] = block
        }

        fun addBuilderBlockForTags(
            tags: Array<String>,
            block: BuilderBlock,
        ) = apply {
            tags.forEach { tag ->
                inlineBlocks.remove(tag)
                builderBlocks[tag] = block
            }
        }

        fun addImageLoader(
            loader: ImageLoader,
        ) = apply {
            imageLoaders.add(loader)
        }

        /**
         * Mirror of addBuilderBlock, so the inline block is the tag's only block.
         */
        fun addInlineBlock(
            tagName: String,
            block: InlineBlock,
        ): Builder = apply {
            builderBlocks.remove(tagName)
            inlineBlocks[tagName] = block
        }

        /**
         * The style is set before configure so the module sees it.
         */
        fun installModule(module: HtmlModule) = apply {
            module.style = style
            module.extensions.forEach { extensionEntry ->
                attributeEntries.removeAll { it.attributeName == extensionEntry.attributeName }
                attributeEntries.add(extensionEntry)
            }
            module.configure(this)
        }

    }
}
