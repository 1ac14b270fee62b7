/*
 * Ranks dictionary items by how closely their words match a typed query, so typos are tolerated.
 * setDictionary must run first: it splits each item's toString into letter-only words, each tagged
 * with the item's position. search cuts three windows from every word, scores each one against the
 * query with a case-insensitive Levenshtein distance, and returns the distinct items ordered by
 * their best score.
 */
package app.npd

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

class FuzzyIndex<T> {
    companion object {
        // Takes length characters starting at offset; near the end of the string the last length characters are used instead.
        private fun substringWindow(value: String, length: Int, offset: Int): String {
            if (length >= value.length) {
                return value
            }
            // Example: for value "Moscow" with length 3, offset 4 falls back to takeLast and gives
            // "cow", while offset 1 gives "osc".
            if (length + offset >= value.length) {
                return value.takeLast(length)
            }
            return value.substring(offset, length + offset)
        }

        /**
         * Here matrix[j][i] holds the cost of turning the first j chars of first into the first i
         * chars of second, for example "kitten" against "sitting" gives 3.
         */
        private fun levenshteinDistance(first: String, second: String): Int {
            val lowerFirst = first.lowercase()
            val lowerSecond = second.lowercase()
            val firstLength = lowerFirst.length
            val secondLength = lowerSecond.length
            val matrix = Array(firstLength + 1) { IntArray(secondLength + 1) }

            for (i in 1..firstLength) {
                matrix[i][0] = i
            }

            for (i in 1..secondLength) {
                matrix[0][i] = i
            }

            for (i in 1..secondLength) {
                for (j in 1..firstLength) {
                    if (lowerFirst[j - 1] == lowerSecond[i - 1]) {
                        matrix[j][i] = matrix[j - 1][i - 1]
                    } else {
                        matrix[j][i] =
                            min(
                                matrix[j - 1][i] + 1,
                                min(matrix[j][i - 1] + 1, matrix[j - 1][i - 1] + 1)
                            )
                    }
                }
            }

            return matrix[firstLength][secondLength]
        }
    }

    private var dictionary = emptyList<T>()
    private var entries = emptyList<Pair<Int, String>>()

    /**
     * Splits on single spaces and then drops non-letters, so item 0 "Main st. 12" yields
     * (0,"Main") and (0,"st"), while "12" becomes blank and is removed.
     */
    private fun buildEntries(): List<Pair<Int, String>> {
        return this.dictionary.mapIndexed { pos, item ->
            item.toString().split(' ').map { word ->
                pos to word.filter { letter -> letter.isLetter() }
            }
        }.flatten().filter { pair -> pair.second.isNotBlank() }
    }

    private fun sliceEntries(length: Int, offset: Int): List<Pair<Int, String>> {
        return this.entries.map { pair -> pair.first to substringWindow(pair.second, length, offset) }
    }

    fun setDictionary(dictionary: List<T>) {
        this.dictionary = dictionary
        this.entries = buildEntries()
    }

    suspend fun search(searchQuery: String, distLimit: Int = Int.MAX_VALUE): List<T> {
        val computeDistance: (List<Pair<Int, String>>) -> List<Pair<Int, Int>> =
            { it.map { p -> p.first to levenshteinDistance(searchQuery, p.second) } }

        // suspendCoroutine runs this block at once on the caller's thread and the block resumes
        // before it ends, so all scoring happens in the caller's context.
        return suspendCoroutine { continuation ->
            val prefixDistances = computeDistance(this.sliceEntries(searchQuery.length, 0))
            // Windows one char longer, or starting at offset 1, catch an extra or missing leading
            // letter: for the query "ain", the word "Main" scores 0 through its shifted window
            // "ain".
            val longerPrefixDistances = computeDistance(this.sliceEntries(searchQuery.length + 1, 0))
            val shiftedDistances = computeDistance(this.sliceEntries(searchQuery.length, 1))

            val distances = prefixDistances + longerPrefixDistances + shiftedDistances

            val sortedDistances = distances.sortedWith(compareBy { pair -> pair.second })

            val withinLimit = sortedDistances.filter { pair -> pair.second <= distLimit }
            val matchedItems = buildList {
                for (pair in withinLimit) {
                    // contains uses equals, and since pairs arrive best first, each item keeps
                    // only its lowest distance, and equal items collapse into one.
                    if (!contains(dictionary[pair.first])) {
                        add(dictionary[pair.first])
                    }
                }
            }

            continuation.resume(matchedItems)
        }
    }
}
