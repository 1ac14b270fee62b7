/*
 * Tags a composable for tests with a WidgetType's enum name.
 */
package ui.widget

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

enum class WidgetType {
    DateInput,
}

fun Modifier.widgetType(type: WidgetType): Modifier = testTag(type.name)
