/*
 * The default rethrows, so only handlers that override it turn the exception into a T.
 */
package handler

/**
 * Decides what a failed call gives back; by default the exception goes on to the caller.
 */
interface ErrorHandler<T> {

    suspend fun sneakyThrow(ex: HandledException): T = throw ex
}
