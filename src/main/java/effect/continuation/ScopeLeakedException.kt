/*
 * Thrown by shift once its continuation has been deactivated; trimIndent strips the shared
 * indentation and the blank first line.
 */
package effect.continuation

class ScopeLeakedException : IllegalStateException(
  """

shift or bind was called outside of its DSL scope, and the DSL Scoped operator was leaked
This is kind of usage is incorrect, make sure all calls to shift or bind occur within the lifecycle of effect { }, either { } or similar builders.

See: Effect KDoc for additional information.""".trimIndent()
)
