package rpc

/**
 * Marks a nested class of an error family with the JSON-RPC error it stands for; read at runtime
 * by the converter.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RpcError(
    val rpcCode: Int = 0,
    val rpcMessage: String = "",
    val errorCode: String = "",
    val errorMessage: String = "",
    val errorList: Boolean = false,
    val useMeta: Boolean = false,
)
