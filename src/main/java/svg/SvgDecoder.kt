package svg

import android.graphics.Canvas

import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable

import svg.g_2
import svg.h_2
import svg.i_2
import svg.p_2
import svg.t_2

import hi.w1_2

import xe.v_2

class SvgDecoder(
    private val source: p_2,
    private val options: q4.l_2,
    val useViewBoundsAsIntrinsicSize: Boolean
) : i_2 {

    override suspend fun a(): g_2 = w1_2.c {
        var bitmapWidth: Int
        var bitmapHeight: Int
        val svgCanvasWidth: Float
        val svgCanvasHeight: Float

        val svg = source.d().use {
            w4.g_2.l(it.A0())
        }

        // Determine the size to decode the SVG.
        val viewBox = svg.g()
        // The viewBox size is used only when the flag is set and the SVG declares a viewBox;
        // otherwise the document's own width and height are used.
        if (useViewBoundsAsIntrinsicSize && viewBox != null) {
            svgCanvasWidth = viewBox.width()
            svgCanvasHeight = viewBox.height()
        } else {
            svgCanvasWidth = svg.h()
            svgCanvasHeight = svg.f()
        }
        val (dstWidthPx, dstHeightPx) = computeSize(svgCanvasWidth, svgCanvasHeight, options.n())
        // Scaling needs both canvas dimensions to be positive; otherwise the bitmap takes the
        // computed target size directly.
        if (svgCanvasWidth > 0 && svgCanvasHeight > 0) {
            val scale = h_2.d(
                svgCanvasWidth,
                svgCanvasHeight,
                dstWidthPx,
                dstHeightPx,
                options.n()
            )
            // toInt() truncates the scaled size: a 100 x 50 canvas at scale 2.5 gives a 250 x 125
            // bitmap, and at 2.55 gives 255 x 127.
            bitmapWidth = (scale * svgCanvasWidth).toInt()
            bitmapHeight = (scale * svgCanvasHeight).toInt()
        } else {
            // Use the canvas size if it's not fully defined.
            bitmapWidth = nf.a_2.c(dstWidthPx)
            bitmapHeight = nf.a_2.c(dstHeightPx)
        }

        // If the size of the svg is not defined and there's no viewBox set the SVG's viewBox to its default size.
        if (viewBox == null && svgCanvasWidth > 0 && svgCanvasHeight > 0) {
            // With a viewBox, the 100% width and height below scale the content to the bitmap
            // instead of drawing it at its own size.
            svg.s(0f, 0f, svgCanvasWidth, svgCanvasHeight)
        }
        svg.t("100%")
        svg.r("100%")

        // Draw the SVG into a bitmap.
        val bitmap = createBitmap(bitmapWidth, bitmapHeight, v4.i_2.d(options.f()))
        val color = q4.q_2.a(options.l())?.let { cssColor ->
            w4.f_2().a(cssColor)
        }
        svg.o(Canvas(bitmap), color)

        // Return the result.
        g_2(
            drawable = bitmap.toDrawable(options.g().resources),
            isSampled = true
        )
    }

    private fun computeSize(
        srcWidth: Float,
        srcHeight: Float,
        scale: r4.h_2
    ): xe.p_2<Float, Float> {
        // Fall back to 512 for any undefined source dimension.
        if (r4.b_2.a(options.o())) {
            // Each non-positive dimension falls back to 512 on its own, so 0 x 300 gives 512 x
            // 300.
            val defaultWidth = if (srcWidth > 0) srcWidth else 512f
            val defaultHeight = if (srcHeight > 0) srcHeight else 512f
            return v_2.a(defaultWidth, defaultHeight)
        }

        val dstWidth = options.o().a()
        val dstHeight = options.o().b()
        return v_2.a(
            v4.i_2.c(dstWidth, scale),
            v4.i_2.c(dstHeight, scale)
        )
    }

    companion object

    class Factory @JvmOverloads constructor(
        private val useViewBoundsAsIntrinsicSize: Boolean = true
    ) : i_2.a_2 {

        override fun a(
            result: k4.m_2,
            options: q4.l_2,
            imageLoader: e4.e_2
        ): i_2? {
            if (!isApplicable(result)) return null
            return SvgDecoder(result.c(), options, useViewBoundsAsIntrinsicSize)
        }

        private fun isApplicable(result: k4.m_2): Boolean {
            // Because || stops at a match, the check on the source runs only when the MIME type is
            // not image/svg+xml.
            return result.b() == "image/svg+xml" ||
                    t_2.a(h_2.a, result.c().d())
        }

        /**
         * equals and hashCode both depend only on the flag, so factories with the same flag
         * compare equal. Keep the two methods in step.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory && useViewBoundsAsIntrinsicSize == other.useViewBoundsAsIntrinsicSize
        }

        override fun hashCode() =
            useViewBoundsAsIntrinsicSize.hashCode()
    }
}
