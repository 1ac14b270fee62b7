/*
 * Builds error texts for unparsable input and out-of-bound dates; each defaults to null.
 */
package ui.datemask

import ui.text.UiText
import java.util.Date

data class DateInputMaskErrors(
    val minBoundParametrizedText: (Date) -> UiText? = { null },
    val maxBoundParametrizedText: (Date) -> UiText? = { null },
    val invalidInputText: () -> UiText? = { null }
)
