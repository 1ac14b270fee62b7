package text.style

import state.SheetHeightState

/**
 * Shared [EmojiReadiness] that forwards to a single [EmojiLoadingState].
 */
object EmojiStateHolder : EmojiReadiness {

    /**
     * Every reader goes through this single EmojiLoadingState, so its stored load state is shared.
     */
    private var delegate: EmojiReadiness = EmojiLoadingState()

    override val readyState: SheetHeightState<Boolean>
        get() = delegate.readyState
}
