package app.metadata.annotations

/**
 * STABLE is declared first, so it has ordinal 0.
 */
enum class StabilityLevel {
    STABLE,
    FIR_UNSTABLE,
    IR_UNSTABLE
}
