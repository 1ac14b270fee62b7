package params

import androidx.annotation.Keep

/**
 * Params of a JSON-RPC method that takes none: sent as an empty object.
 */
@Keep
object EmptyParams
