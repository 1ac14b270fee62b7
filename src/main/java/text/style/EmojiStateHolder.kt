package text.style

import androidx.compose.runtime.State

/**
 * Shared [EmojiReadiness] that forwards to a single [EmojiLoadingState].
 */
object EmojiStateHolder : EmojiReadiness {

    /**
     * Every reader goes through this single EmojiLoadingState, so its stored load state is shared.
     */
    private var delegate: EmojiReadiness = EmojiLoadingState()

    override val readyState: State<Boolean>
        get() = delegate.readyState
}
