/*
 * Lets callers exit with an error through raise, and bind returns a Right's value or raises a
 * Left's value.
 */
package raise

import either.Either

public sealed interface Raise<in Error> {

  public fun raise(r: Error): Nothing

  public fun <A> bind(either: Either<Error, A>): A =
    when (either) {
      is Either.Right -> either.value
      is Either.Left -> raise(either.value)
    }
}
