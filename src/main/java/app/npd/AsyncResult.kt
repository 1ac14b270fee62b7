/*
 * Models an asynchronous operation's state as idle, loading, a typed success result, or error.
 */
package app.npd

abstract class AsyncResult {
    object Loading : AsyncResult()
    object Idle : AsyncResult()
    data class Success<TResult>(val result: TResult) : AsyncResult()
    object Error : AsyncResult()
}
