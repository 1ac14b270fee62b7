package text.style

import android.graphics.Typeface
import androidx.compose.runtime.State

/**
 * Represents a [Typeface] artifact obtained after platform-specific font resolving
 */
internal class FontResolveResult(
    private val resolveResult: State<Any?>,
    private val next: FontResolveResult?,
) {
    /**
     * The value is captured once at creation. typeface keeps returning it even after the state
     * changes.
     */
    private val resolvedValue: Any? = resolveResult.value

    /**
     * Throws if the captured value is not a Typeface, including when it is null.
     */
    val typeface: Typeface get() = resolvedValue as Typeface

    /**
     * True when this result or any following one no longer holds the value it was created with.
     */
    val isFallback: Boolean
        get() = resolveResult.value !== resolvedValue || next?.isFallback == true
}
