/*
 * Draws a header slot over a one-line search row and leaves all search state to the caller. The
 * field shows query as given, sends typed text through onQueryChanged and turns its focus into
 * onExpandedChanged. The caller sets expanded, so the clear cross appears only when it passes
 * expanded as true along with non-empty text. SearchHeader keeps a sheet state, a coroutine scope
 * and a label, and renders SearchLayoutContent built from them into a given BoxScope, the shape
 * the header slot takes.
 */
package app.npd.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import kotlinx.coroutines.CoroutineScope
import ui.input.UiKitInput
import ui.text.UiText

/**
 * A sheet's header above a search field. The field reports its text through onQueryChanged and its focus through
 * onExpandedChanged; while expanded with some text typed, a cross clears it.
 */
@Composable
fun SearchLayout(
    modifier: Modifier,
    header: @Composable BoxScope.() -> Unit,
    query: String,
    expanded: Boolean,
    onQueryChanged: (String) -> Unit,
    onExpandedChanged: (Boolean) -> Unit,
) {
    Column(modifier = modifier) {
        // header runs with this full-width Box's scope as its receiver, so it can align its own
        // children inside the top strip.
        Box(modifier = Modifier.fillMaxWidth(), content = header)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon takes a fixed 18dp plus a 10dp gap, and the field's weight(1f) takes
            // whatever width is left in the row.
            SearchImage(Modifier.padding(end = 10.dp).size(18.dp))
            UiKitInput(
                modifier = Modifier.weight(1f).onFocusChanged { onExpandedChanged(it.isFocused) },
                value = query,
                onValueChange = onQueryChanged,
                singleLine = true,
            )
            if (expanded && query.isNotEmpty()) {
                // clickable comes before padding, so the 10dp gap next to the field is part of the
                // tap area. The tap only asks the caller to clear, and the cross stays until an
                // empty query comes back in.
                CrossImage(Modifier.clickable { onQueryChanged("") }.padding(start = 10.dp).size(18.dp))
            }
        }
    }
}

/**
 * The header of the region list: the collapse icon and the title of [SearchLayoutContent] for this sheet.
 * maxCount is how many regions the list holds.
 */
internal class SearchHeader(
    private val state: PinnableBottomSheetState,
    private val scope: CoroutineScope,
    private val label: UiText,
    maxCount: Int,
) {
    @Composable
    fun render(boxScope: BoxScope) {
        // The content built from state, scope and label is invoked with the passed scope as its
        // receiver.
        SearchLayoutContent(state, scope, label).invoke(boxScope)
    }
}

@Composable
fun CollapseIcon(modifier: Modifier = Modifier) {
    // The content description is a fixed literal rather than a string resource, so screen readers
    // get the same words whatever the device locale.
    Image(
        imageVector = ImageVector.vectorResource(R.drawable.ic_expander_selector),
        contentDescription = "Свернуть",
        modifier = modifier
    )
}
