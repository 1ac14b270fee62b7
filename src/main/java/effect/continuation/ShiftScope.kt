/*
 * Declares the short-circuit operations an effect block can use; bind is built on shift, so an
 * implementation supplies only shift.
 */
package effect.continuation

import arrow.core.Either

/**
 * The scope an effect's block runs in. [shift] ends the whole block with r; [bind] gives a Right's
 * value and shifts a Left's.
 */
interface ShiftScope<R> {
  suspend fun <B> shift(r: R): B

  suspend fun <B> Either<R, B>.bind(): B = when (this) {
    is Either.Left -> shift(value)
    is Either.Right -> value
  }
}
