package text.style

import android.text.TextPaint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration
import textshadow.shadowLayerRadius

/**
 * [TextPaint] which stores and applies styles in a single place.
 */
internal class StyledTextPaint(
    flags: Int,
    density: Float
) : TextPaint(flags) {

    /**
     * The currently applied fill style
     */
    private var textFill: DrawStyle? = null

    /**
     * [Paint] wrapper around this text paint through which the styles are applied.
     */
    private val paintDelegate: Paint = this.asComposePaint()

    /**
     * Currently applied text decoration style
     */
    private var textDecoration: TextDecoration = TextDecoration.None

    /**
     * Currently applied shadow style
     */
    private var shadow: Shadow = Shadow.None

    /**
     * The platform TextPaint constructor takes only flags, so density is assigned here.
     */
    init {
        this.density = density
    }

    /**
     * Value read from and written to [Paint.blendMode] of the underlying paint
     */
    val paintBlendMode: BlendMode get() = paintDelegate.blendMode

    fun setPaintBlendMode(blendMode: BlendMode) { paintDelegate.blendMode = blendMode }

    /**
     * Applies a brush to the underlying [Paint] when it is a [SolidColor] with a specified color
     * or a [ShaderBrush] with a specified [size]. A null brush clears [Paint.shader].
     */
    fun applyBrush(brush: Brush?, size: Size, alpha: Float) {
        // A solid color is applied only when it is specified. A shader brush needs a known size to
        // build its shader. Any other non-null brush leaves the paint unchanged.
        if ((brush is SolidColor && brush.value != Color.Unspecified) ||
            (brush is ShaderBrush && size != Size.Unspecified)
        ) {
            // A NaN alpha keeps the paint's current alpha. Any other value is clamped to 0..1, so
            // 1.4 becomes 1.0 and -0.2 becomes 0.0.
            val targetAlpha = when {
                alpha.isNaN() -> paintDelegate.alpha
                else -> alpha.coerceIn(0.0f, 1.0f)
            }
            brush?.applyTo(
                size,
                paintDelegate,
                targetAlpha
            )
        } else if (brush == null) {
            // Only a null brush clears the shader. An unspecified color or size leaves the shader
            // as it is.
            paintDelegate.shader = null
        }
    }

    /**
     * Applies a color to the underlying [Paint]. This is ignored if [color] is [Color.Unspecified]
     */
    fun applyColor(color: Color) {
        if (color != Color.Unspecified) {
            paintDelegate.color = color
            // The shader is cleared whenever the color is set, so a shader from an earlier brush
            // does not remain.
            paintDelegate.shader = null
        }
    }

    /**
     * Applies the fill style used for styling the text. A null fill is ignored.
     */
    fun applyFill(fill: DrawStyle?) {
        // Ignore the unspecified fill
        val targetFill = fill ?: return

        // The stored fill is compared first, so applying the same fill again does nothing.
        if (textFill != targetFill) {
            textFill = targetFill
            // A plain fill switches only the paint style. Stroke width, miter, join, cap and path
            // effect keep their earlier values.
            if (textFill == Fill) {
                // When the fill is explicitly set to be empty, close immediately without further
                // processing
                paintDelegate.style = PaintingStyle.Fill
                return
            }

            // Fills other than Stroke are stored but change nothing on the paint.
            when (val drawStyle = textFill) {
                is Stroke -> {
                    paintDelegate.style = PaintingStyle.Stroke

                    paintDelegate.strokeWidth = drawStyle.width
                    paintDelegate.strokeMiterLimit = drawStyle.miter
                    paintDelegate.strokeJoin = drawStyle.join
                    paintDelegate.strokeCap = drawStyle.cap
                    paintDelegate.pathEffect = drawStyle.pathEffect
                }
                else -> {}
            }
        }
    }

    /**
     * Applies the shadow that should be drawn below the text
     */
    fun applyShadow(shadow: Shadow?) {
        // ignore when shadow is unspecified
        val targetShadow = shadow ?: return
        // Applying an equal shadow again skips the shadow layer call.
        if (this.shadow != targetShadow) {
            this.shadow = targetShadow
            // Shadow.None clears the layer rather than setting a layer with zero values.
            if (this.shadow == Shadow.None) {
                // clears the shadow layer when attempting to call with default values
                clearShadowLayer()
            } else {
                setShadowLayer(
                    shadowLayerRadius(this.shadow.blurRadius),
                    this.shadow.offset.x,
                    this.shadow.offset.y,
                    this.shadow.color.toArgb()
                )
            }
        }
    }

    /**
     * Applies the text decoration style used for underlining or striking through.
     */
    fun applyTextDecoration(decoration: TextDecoration?) {
        // ignore the unspecified text decoration
        val targetDecoration = decoration ?: return
        if (textDecoration != targetDecoration) {
            textDecoration = targetDecoration
            // Both flags are recomputed from the combined decoration, so a line that is not
            // contained is switched off.
            isUnderlineText = textDecoration.contains(TextDecoration.Underline)
            isStrikeThruText = textDecoration.contains(TextDecoration.LineThrough)
        }
    }
}
