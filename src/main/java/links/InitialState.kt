/*
 * A single shared marker object; create returns that same instance on every call.
 */
package links

/** The value the app-wide `StateFlow<Any>` of [di.DataModule] starts from. */
object InitialState {
    fun create(): InitialState = this
}
