/*
 * Returns the fixed version string cut at its first hyphen, giving "0.37.1"; without a hyphen the
 * whole string is returned.
 */
package app.util

fun getBaseVersion(): String {
    val fullVersion = "0.37.1-netApi-release"
    var onlyDigitsVersion = fullVersion
    for (i in fullVersion.indices) {
        if (fullVersion[i] == '-') {
            onlyDigitsVersion = fullVersion.substring(startIndex = 0, endIndex = i)
            break
        }
    }

    return onlyDigitsVersion
}
