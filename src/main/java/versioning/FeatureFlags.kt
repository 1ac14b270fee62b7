package versioning

/**
 * Активны ли feature флаги
 */
fun areFeatureFlagsEnabled(): Boolean {
    // Always returns true, so every check sees the feature flags as active.
    return true
}
