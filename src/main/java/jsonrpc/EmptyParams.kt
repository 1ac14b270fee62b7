package jsonrpc

/**
 * Params of a JSON-RPC method that takes none: sent as an empty object.
 */
object EmptyParams
