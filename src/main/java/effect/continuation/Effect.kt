package effect.continuation

import arrow.core.Either

/**
 * Runs [f] as an effect and returns its outcome as an [Either].
 */
object Effect {
  /**
   * Each call builds a new effect from f before converting it.
   */
  suspend fun <E, A> run(f: suspend ShiftScope<E>.() -> A): Either<E, A> = effectBuilder(f).toEither()
}
