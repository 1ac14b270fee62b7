/*
 * Builds a FuzzyIndex whose word entries are already prepared from the list.
 */
package app.npd

fun <T> createFuzzyIndex(dictionary: List<T>): FuzzyIndex<T> {
    val index = FuzzyIndex<T>()
    index.setDictionary(dictionary)
    return index
}
