/*
 * Tags a composable for tests with a ComponentType's enum name.
 */
package ui.tag

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

enum class ComponentType {
    Input,
}

fun Modifier.componentTag(type: ComponentType): Modifier = testTag(type.name)
