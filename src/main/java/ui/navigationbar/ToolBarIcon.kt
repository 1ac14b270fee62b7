/*
 * Wraps an icon resource for the navigation bar and offers back and close presets loaded through
 * rememberIcon.
 */
package ui.navigationbar

import androidx.compose.runtime.Composable
import graphics.IconResourceProvider
import loader.rememberIcon
import resources.IconResources

data class ToolBarIcon(
  val iconResourceProvider: IconResourceProvider,
) {
  companion object {
    /**
     * This can be read only from composable code, and each read builds a new ToolBarIcon around
     * the remembered icon.
     */
    val Back: ToolBarIcon
      @Composable get() = ToolBarIcon(iconResourceProvider = IconResourceProvider.rememberIcon(IconResources.back))

    val Close: ToolBarIcon
      @Composable get() = ToolBarIcon(iconResourceProvider = IconResourceProvider.rememberIcon(IconResources.close))

    @Composable fun back(): ToolBarIcon = Back
    @Composable fun close(): ToolBarIcon = Close
  }
}
