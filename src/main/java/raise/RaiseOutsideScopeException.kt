package raise

/**
 * Thrown by raise once complete has cleared the context's flag.
 */
@PublishedApi
internal class RaiseOutsideScopeException :
  IllegalStateException(
    """raise or bind was called outside of its DSL scope, and the DSL Scoped operator was leaked
This is kind of usage is incorrect, make sure all calls to raise or bind occur within the lifecycle of effect { }, either { } or similar builders.

See: Effect documentation for additional information.""".trimIndent()
  )
