package app.npd.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

interface PinnableSheetScope {
      fun setDefaultContent(content: @Composable () -> Unit)

      fun setSecondPageContent(content: @Composable ColumnScope.() -> Unit)

      fun setThirdPageContent(content: @Composable ColumnScope.() -> Unit)

      /**
       * Index 0 is the first page, 1 the second and 2 the third; setContentAt can fill any
       * other index.
       */
      fun setContentAt(index: Int, content: @Composable ColumnScope.() -> Unit)

      fun setFirstPageContent(content: @Composable (ColumnScope.() -> Unit))
}
