/*
 * Severity levels tagging the messages that MessagePresenter emits.
 */
package app.npd

enum class MessageSeverity {
    Info,
    Error,
}
