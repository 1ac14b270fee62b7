/*
 * Identity marker; toString prints the object's hash code in hexadecimal.
 */
package effect.continuation

@PublishedApi
internal open class ContinuationToken {
  override fun toString(): String = "Token(${hashCode().toString(16)})"
}
