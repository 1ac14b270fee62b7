/*
 * Sealed base for this package's control-flow exceptions, extending BaseControlException.
 */
package effect.continuation

sealed class ControlException : BaseControlException()
