package text.style

import androidx.compose.runtime.State

/**
 * Encapsulates a state which is used to observe load status of emojis.
 */
interface EmojiReadiness {
    /**
     * Whether or not emojis are loaded and ready to be drawn.
     */
    val readyState: State<Boolean>
}
