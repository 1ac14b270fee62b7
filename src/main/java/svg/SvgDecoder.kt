/*
 * Decodes SVG data into a bitmap drawable for the Coil image loader, using AndroidSVG. The Factory
 * creates a decoder only for sources recognised as SVG. decode parses the document and takes its
 * intrinsic size from the viewBox or from the declared width and height. It scales that size to
 * fit or fill the target from computeSize, then makes the document fill whatever canvas it is
 * drawn on and renders it into a new software bitmap.
 */
package svg

import android.graphics.Canvas

import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable

import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.decode.isSvg
import coil.fetch.SourceResult
import coil.request.Options
import coil.request.css
import coil.size.Scale
import coil.size.isOriginal

import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

import kotlinx.coroutines.runInterruptible

import kotlin.math.roundToInt

class SvgDecoder(
    private val source: ImageSource,
    private val options: Options,
    val useViewBoundsAsIntrinsicSize: Boolean
) : Decoder {

    /**
     * runInterruptible lets cancellation of the request interrupt the blocking parse and render.
     */
    override suspend fun decode(): DecodeResult = runInterruptible {
        var bitmapWidth: Int
        var bitmapHeight: Int
        val svgCanvasWidth: Float
        val svgCanvasHeight: Float

        val svg = source.source().use {
            SVG.getFromInputStream(it.inputStream())
        }

        // Determine the size to decode the SVG.
        val viewBox = svg.documentViewBox
        if (useViewBoundsAsIntrinsicSize && viewBox != null) {
            svgCanvasWidth = viewBox.width()
            svgCanvasHeight = viewBox.height()
        } else {
            svgCanvasWidth = svg.documentWidth
            svgCanvasHeight = svg.documentHeight
        }
        val (dstWidthPx, dstHeightPx) = computeSize(svgCanvasWidth, svgCanvasHeight, options.scale)
        // Both sides must be positive. A missing or zero dimension falls to the branch that uses
        // the target size directly, for example 512x512 when the original size is requested.
        if (svgCanvasWidth > 0 && svgCanvasHeight > 0) {
            // For FIT the multiplier is the smaller of the width and height ratios, and for FILL
            // the larger. A 100x50 canvas with a 200x200 target gives 2 and a 200x100 bitmap under
            // FIT, or 4 and a 400x200 bitmap under FILL.
            val scale = DecodeUtils.computeSizeMultiplier(
                svgCanvasWidth,
                svgCanvasHeight,
                dstWidthPx,
                dstHeightPx,
                options.scale
            )
            bitmapWidth = (scale * svgCanvasWidth).toInt()
            bitmapHeight = (scale * svgCanvasHeight).toInt()
        } else {
            // Use the canvas size if it's not fully defined.
            bitmapWidth = dstWidthPx.roundToInt()
            bitmapHeight = dstHeightPx.roundToInt()
        }

        // If the size of the svg is not defined and there's no viewBox set the SVG's viewBox to its default size.
        if (viewBox == null && svgCanvasWidth > 0 && svgCanvasHeight > 0) {
            svg.setDocumentViewBox(0f, 0f, svgCanvasWidth, svgCanvasHeight)
        }
        // Percentage sizes make the renderer stretch the viewBox across the whole bitmap, so the
        // scale chosen above takes effect.
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")

        // Draw the SVG into a bitmap.
        val bitmap = createBitmap(bitmapWidth, bitmapHeight, options.config.toSoftware())
        // With no CSS parameter, renderOptions stays null and the renderer uses its defaults.
        val renderOptions = options.parameters.css()?.let { cssColor ->
            RenderOptions().css(cssColor)
        }
        svg.renderToCanvas(Canvas(bitmap), renderOptions)

        // Return the result.
        DecodeResult(
            drawable = bitmap.toDrawable(options.context.resources),
            isSampled = true
        )
    }

    private fun computeSize(
        srcWidth: Float,
        srcHeight: Float,
        scale: Scale
    ): Pair<Float, Float> {
        // Fall back to 512 for any undefined source dimension.
        if (options.size.isOriginal) {
            // With the original size requested, a 0x300 document yields 512x300.
            val defaultWidth = if (srcWidth > 0) srcWidth else 512f
            val defaultHeight = if (srcHeight > 0) srcHeight else 512f
            return defaultWidth to defaultHeight
        }

        val dstWidth = options.size.width
        val dstHeight = options.size.height
        return Pair(
            dstWidth.toPx(scale),
            dstHeight.toPx(scale)
        )
    }

    companion object

    class Factory @JvmOverloads constructor(
        private val useViewBoundsAsIntrinsicSize: Boolean = true
    ) : Decoder.Factory {

        override fun create(
            result: SourceResult,
            options: Options,
            imageLoader: ImageLoader
        ): Decoder? {
            // Returning null lets the loader try its other decoders.
            if (!isApplicable(result)) return null
            return SvgDecoder(result.source, options, useViewBoundsAsIntrinsicSize)
        }

        private fun isApplicable(result: SourceResult): Boolean {
            // The content check runs only when the MIME type does not already match.
            return result.mimeType == "image/svg+xml" ||
                    DecodeUtils.isSvg(result.source.source())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Factories compare equal when their flag matches, which is consistent with hashCode.
            return other is Factory && useViewBoundsAsIntrinsicSize == other.useViewBoundsAsIntrinsicSize
        }

        override fun hashCode() =
            useViewBoundsAsIntrinsicSize.hashCode()
    }
}
