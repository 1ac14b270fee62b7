package app.npd.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

interface PinnableSheetScope {
      fun setDefaultContent(content: @Composable () -> Unit)

      fun setHalfExpandedContent(content: @Composable ColumnScope.() -> Unit)

      fun setCollapsedContent(content: @Composable ColumnScope.() -> Unit)

      /**
       * Index 0 is the expanded page, 1 half-expanded and 2 collapsed; setContentAt can fill any
       * other index.
       */
      fun setContentAt(index: Int, content: @Composable ColumnScope.() -> Unit)

      fun setExpandedContent(content: @Composable (ColumnScope.() -> Unit))
}
