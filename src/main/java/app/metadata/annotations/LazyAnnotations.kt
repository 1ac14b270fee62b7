package app.metadata.annotations

import cg.c_2
import cg.g_2
import rh.getValue
import rh.i_2
import rh.n_2

/**
 * Seznam anotací načítaný líně.
 */
open class LazyAnnotations(
    storageManager: n_2,
    compute: () -> List<c_2>,
) : g_2 {
    private val annotationsValue: i_2<List<c_2>> = storageManager.h(compute)
    /**
     * Delegated, so isEmpty and iterator read the list through annotationsValue on every call.
     */
    private val annotations by annotationsValue

    override fun isEmpty(): Boolean =
        annotations.isEmpty()

    override fun iterator(): Iterator<c_2> =
        annotations.iterator()

}
