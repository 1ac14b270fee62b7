package versioning

/**
 * Активны ли feature флаги
 */
fun isEnabled(): Boolean {
    // Always returns true, so every check sees the feature flags as active.
    return true
}
