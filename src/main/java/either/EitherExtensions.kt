/*
 * Wraps any value as a Left or a Right by extension call, for example 5.right().
 */
package either

public inline fun <A> A.left() : Either<A, Nothing> = Either.Left(this)

public inline fun <A> A.right() : Either<Nothing, A> = Either.Right(this)
