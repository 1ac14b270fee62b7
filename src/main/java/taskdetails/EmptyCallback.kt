/*
 * A shared singleton no-argument callback whose invocation does nothing at all.
 */
package taskdetails

private object EmptyCallback : Function0<Unit> {

    override fun invoke() = doNothing()

    fun doNothing() {
    }
}
