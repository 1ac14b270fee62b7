package errors

/**
 * Common supertype of every error family the JSON-RPC calls return.
 */
interface BaseError
