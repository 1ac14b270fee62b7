/*
 * Names the JSON-RPC method that an annotated Retrofit function invokes.
 */
package npd.rpc

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RpcMethod(val value: String = "")
