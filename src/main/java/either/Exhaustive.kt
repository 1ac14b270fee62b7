package either

/**
 * Used after a when: reading it makes the when an expression, so the compiler checks that every
 * branch is covered.
 */
val <T> T.exhaustive: T
    get() = this

/**
 * Drops the receiver; the call states that the value is not needed.
 */
fun <T> T.discard() {
}
