/*
 * Holds exactly one of two values, a Left or a Right, as a sealed hierarchy, so when-expressions
 * over it need no else branch. Each side compares and hashes by its wrapped value only. A Left
 * never equals a Right, even when both wrap the same value. Callers read the right side through
 * the nullable accessors, which give null for any Left.
 */
package either

public sealed class Either<out A, out B> {

    public class Left<out A> constructor(
        public val value: A
    ) : Either<A, Nothing>() {
        private val present: Boolean = true

        /**
         * Left(1) equals any other Left(1) whatever its type argument, because only the runtime
         * class and the value are compared.
         */
        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else when (other) {
                is Left<*> -> value == other.value
                else -> false
            }

        /**
         * Stays consistent with equals, and a null value hashes to 0.
         */
        override fun hashCode(): Int = value.hashCode()
        override fun toString(): String = "Either.Left($value)"

        companion object {
            private val UnitLeft: Either<Unit, Nothing> = Left(Unit)
        }
    }

    public class Right<out B> constructor(
        public val value: B
    ) : Either<Nothing, B>() {
        private val present: Boolean = true

        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else when (other) {
                is Right<*> -> value == other.value
                else -> false
            }

        override fun hashCode(): Int = value.hashCode()
        override fun toString(): String = "Either.Right($value)"

        companion object {
            private val UnitRight: Either<Nothing, Unit> = Right(Unit)
        }
    }

    /**
     * A Right that holds null also returns null here, so a null result alone does not tell a Left
     * from such a Right.
     */
    public fun rightValue(): B? {
        return when (this) {
            is Left<A> -> {
                null
            }

            is Right -> this.value
        }
    }

    public fun getRightOrNull(): B? {
        return when (this) {
            is Left<*> -> {
                null
            }

            is Right<B> -> value
        }
    }

    override fun toString(): String {
        return when (this) {
            is Left<*> -> "Either.Left($value)"
            is Right<B> -> "Either.Right($value)"
        }
    }

    companion object
}
