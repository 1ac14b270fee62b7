/*
 * Base holder that keeps a list of Either results, cast once to Any-typed Eithers for uniform
 * storage.
 */
package app.npd

import arrow.core.Either

abstract class AsyncWaitComponents(components: List<Either<*, *>>) {
    @Suppress("UNCHECKED_CAST")
    val components: List<Either<Any, Any>> = components as List<Either<Any, Any>>
}
