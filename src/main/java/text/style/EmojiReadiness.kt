package text.style

import state.SheetHeightState

/**
 * Encapsulates a state which is used to observe load status of emojis.
 */
interface EmojiReadiness {
    /**
     * Whether or not emojis are loaded and ready to be drawn.
     */
    val readyState: SheetHeightState<Boolean>
}
