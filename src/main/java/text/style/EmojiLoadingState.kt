package text.style

import androidx.emoji2.text.EmojiCompat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Encapsulates loading of [EmojiCompat] and manages readiness of emojis.
 */
internal class EmojiLoadingState : EmojiReadiness {

    /**
     * Load state of [EmojiCompat], created right away when [EmojiCompat] is already configured.
     */
    private var emojiState: State<Boolean>? = if (EmojiCompat.isConfigured()) {
        // Creating the state eagerly registers the load callback as soon as this holder exists.
        createEmojiState()
    } else {
        null
    }

    /**
     * Returns the stored load state. When there is none yet, it is created if
     * [EmojiCompat.isConfigured], otherwise [fallbackReadyState] is returned.
     */
    override val readyState: State<Boolean>
        get() {
            // A stored state is returned as is. If EmojiCompat is configured later, the state is
            // created on the first read and then kept.
            return if (emojiState != null) {
                emojiState as State<Boolean>
            } else if (EmojiCompat.isConfigured()) {
                createEmojiState().also { emojiState = it }
            } else {
                // Nothing is stored in this branch, so the next read checks
                // EmojiCompat.isConfigured again.
                fallbackReadyState()
            }
        }
    private class EmojiLoadCallback(
        private val loadedState: MutableState<Boolean>,
        private val loadingState: EmojiLoadingState
    ) : EmojiCompat.InitCallback() {

        /**
         * The mutable state is set to true before it is replaced, so readers that already hold it
         * see the change.
         */
        override fun onInitialized() {
            loadedState.value = true

            // we no longer need mutability here
            loadingState.emojiState = FixedBooleanState(true)
        }

        /**
         * On failure the stored state is replaced, and the mutable state handed out earlier stays
         * false.
         */
        override fun onFailed(throwable: Throwable?) {
            loadingState.emojiState = fallbackReadyState()
        }
    }

    private fun createEmojiState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        // When loading has already succeeded, a fixed true is used and no callback is registered.
        return when (emojiCompat.loadState) {
            EmojiCompat.LOAD_STATE_SUCCEEDED -> {
                FixedBooleanState(true)
            }
            else -> {
                val state = mutableStateOf(false)
                // The callback holds this instance so it can replace emojiState once loading
                // finishes.
                emojiCompat.registerInitCallback(EmojiLoadCallback(state, this))
                state
            }
        }
    }
}

/**
 * Shared "not ready" state, handed out while [EmojiCompat] is not configured or failed to load.
 */
private val falseState: State<Boolean> = FixedBooleanState(false)

internal fun fallbackReadyState(): State<Boolean> = falseState
