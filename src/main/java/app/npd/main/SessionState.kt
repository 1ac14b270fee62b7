/*
 * Closed set of session states: loading, authorized or unauthorized.
 */
package app.npd.main

sealed class SessionState {
    object LoadingState: SessionState()
    object AuthorizedState: SessionState()
    object UnauthorizedState: SessionState()
}
