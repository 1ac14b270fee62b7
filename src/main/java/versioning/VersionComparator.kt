/*
 * Compares dotted version strings by packing their first three numeric parts into one Int, 8 bits
 * per part, and comparing the packed values.
 */
package versioning

internal object VersionComparator {

    private fun toVersionNumber(list: List<Int>): Int {
        // For example, "1.2.10" packs to 65536 + 512 + 10 = 66058. Parts after the third are
        // ignored, and fewer than three parts throws.
        return (list[0] shl 16) or (list[1] shl 8) or list[2]
    }

    private fun splitVersion(version: String): List<Int> {
        // A non-numeric part throws NumberFormatException.
        return version.split('.').map { it.toInt() }
    }

    infix fun String.isVersionLower(otherVersion: String): Boolean {
        val version1Parts = splitVersion(this)
        val version2Parts = splitVersion(otherVersion)

        val version1Number = toVersionNumber(version1Parts)
        val version2Number = toVersionNumber(version2Parts)

        return version1Number < version2Number
    }

    /**
     * The Java-visible name avoids a JVM signature clash with the infix extension.
     */
    @JvmName("isVersionLowerThan")
    fun isVersionLower(version: String, otherVersion: String): Boolean = version isVersionLower otherVersion
}
