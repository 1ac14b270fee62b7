package ui.datemask

/**
 * mapping acceptable cursor positions in text after separators insertion
 */
internal fun mapDigitOffset(
    position: Int
): Int {
    // Example: positions up to 2 map to 0, 3 to 6 map to 1, 14 and above map to 4.
    return if (position <= 2) {
        0
    } else if (3 <= position && position < 7) {
        1
    } else if (7 <= position && position < 11) {
        2
    } else if (11 <= position && position < 14) {
        3
    } else {
        4
    }
}
