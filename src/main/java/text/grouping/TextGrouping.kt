/*
 * Formats strings into space-separated groups of four or of three characters, and wraps each
 * result as UiText through fromText.
 */
package text.grouping

import ui.text.UiText
import ui.text.fromText

/**
 * Adds a space after every fourth character, so "123456789" gives "1234 5678 9". trim drops the
 * final space.
 */
fun String.groupByFour(): String = buildString {
    for (i in this@groupByFour.indices) {
        append(this@groupByFour[i])
        if ((i + 1) % 4 == 0) {
            append(' ')
        }
    }
}.trim()

fun String.toGroupedByFourText(): UiText = groupByFour().fromText()

/**
 * Groups by three in the same way, so "1234567" gives "123 456 7". trim also strips any whitespace
 * the input itself starts or ends with.
 */
fun String.groupByThree(): String = buildString {
    for (i in this@groupByThree.indices) {
        append(this@groupByThree[i])
        if ((i + 1) % 3 == 0) {
            append(' ')
        }
    }
}.trim()

fun String.toGroupedByThreeText(): UiText = groupByThree().fromText()
