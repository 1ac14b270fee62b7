/*
 * Collects the composables registered through PinnableSheetScope: numbered pages go into a map
 * keyed by index, and one default content lambda is kept apart. Setters for the same index
 * overwrite each other, so setFirstPageContent and setContentAt(0) replace one another and the
 * last call wins.
 */
package app.npd.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class PinnableSheetScopeImpl : PinnableSheetScope {

      /**
       * The private setter stops reassignment from outside, but the map itself stays mutable.
       */
      var pages: MutableMap<Int, @Composable ColumnScope.() -> Unit> = mutableMapOf()
            private set

      var defaultContent: @Composable () -> Unit = {}
            private set

      override fun setDefaultContent(content: @Composable () -> Unit) {
            defaultContent = content
      }

      override fun setSecondPageContent(content: @Composable ColumnScope.() -> Unit) {
            pages[1] = content
      }

      override fun setThirdPageContent(content: @Composable ColumnScope.() -> Unit) {
            pages[2] = content
      }

      override fun setContentAt(index: Int, content: @Composable ColumnScope.() -> Unit) {
            pages[index] = content
      }

      override fun setFirstPageContent(content: @Composable (ColumnScope.() -> Unit)) {
            pages[0] = content
      }
}
