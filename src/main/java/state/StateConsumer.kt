/*
 * Content registers its listeners first, then calls emit or invoke with a request, and the screen
 * later reports through onSuccess, onError or setState. Each report iterates a copy of its list,
 * so a listener added during a report is not called by that report. Nothing is ever removed, so
 * registering again on each recomposition or effect restart adds duplicates, and every copy then
 * hears each report.
 */
package state

/**
 * Carries a request of type T from a screen's content to [onStateConsume], and the outcome back to
 * the content: a success value S or an error E. The content registers listeners (loading, success,
 * error) to show progress; the screen reports the outcome. Listeners are kept until the consumer
 * is dropped, and each report reaches all of them in registration order.
 */
open class StateConsumer<T, S, E>(private val onStateConsume: (T) -> Unit) {
    private val loadingListeners = mutableListOf<() -> Unit>()
    private val successListeners = mutableListOf<(S) -> Unit>()
    private val errorListeners = mutableListOf<(E) -> Unit>()
    private val resultHandlers = mutableListOf<(E?) -> Unit>()
    private val cancelListeners = mutableListOf<() -> Unit>()

    /** Tells the loading listeners, then hands [value] to onStateConsume. */
    fun emit(value: T) {
        // Loading listeners run before onStateConsume, so progress starts before any outcome, even
        // one that is reported synchronously.
        loadingListeners.toList().forEach { it() }
        onStateConsume(value)
    }

    operator fun invoke(value: T) = emit(value)

    /** Reports success: the success listeners get [value], the result handlers null. */
    fun onSuccess(value: S) {
        successListeners.toList().forEach { it(value) }
        resultHandlers.toList().forEach { it(null) }
    }

    /** Reports an error to the error listeners and the result handlers. */
    fun onError(error: E) {
        errorListeners.toList().forEach { it(error) }
        resultHandlers.toList().forEach { it(error) }
    }

    /** A non-null [state] is an error; null ends the request with nothing to show (cancel). */
    fun setState(state: E?) {
        // For example, setState(err) acts exactly like onError(err), while setState(null) reaches
        // the cancel listeners and result handlers but no success listener.
        if (state != null) {
            onError(state)
        } else {
            cancelListeners.toList().forEach { it() }
            resultHandlers.toList().forEach { it(null) }
        }
    }

    fun onLoading(listener: () -> Unit) {
        loadingListeners += listener
    }

    /**
     * Passing a lambda to onSuccess or onError selects these registering overloads, not the
     * reporting ones above.
     */
    fun onSuccess(listener: (S) -> Unit) {
        successListeners += listener
    }

    fun onError(listener: (E) -> Unit) {
        errorListeners += listener
    }

    /** [handler] gets null on success or cancel, and the error otherwise. */
    fun addResultHandler(handler: (E?) -> Unit) {
        resultHandlers += handler
    }

    fun addCancelListener(listener: () -> Unit) {
        cancelListeners += listener
    }
}
