/*
 * Renders the INN entry form: a logo, a numeric input capped at 12 characters, and at the bottom
 * either a progress button or a no-INN link. The caller supplies a StateConsumer handle, and this
 * composable registers loading, success and error handlers on it to drive the button's spinner. On
 * click it emits the entered text through that same handle. The text and the loading flag live
 * only in local remembered state.
 */
package npd.registration.inn

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import state.StateConsumer
import ui.input.UiKitInput
import ui.text.TextStyleSize
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryProgressButton
import ui.widget.button.BelbemexTextButton

@Composable
fun EnterInnContent(
    modifier: Modifier = Modifier,
    noInnOnClick: () -> Unit,
    goNextLoadingHandle: StateConsumer<String, Unit, Unit>,
) {
    // Held with remember, so it survives recomposition but resets when the composable leaves the
    // composition or the activity is recreated.
    var innText by remember { mutableStateOf("") }
    // Changed only by the handle callbacks registered below, and true while a submitted INN is
    // being processed.
    var isLoading by remember { mutableStateOf(false) }

    // Keyed on a constant, so the handlers are registered once when the composable enters
    // composition rather than on every recomposition.
    LaunchedEffect(true) {
        goNextLoadingHandle.onLoading { isLoading = true }
        goNextLoadingHandle.onSuccess { isLoading = false }
        goNextLoadingHandle.onError { isLoading = false }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 15.dp),
    ) {
        // weight(1f) gives this column all the height the button leaves over, which keeps the
        // button pinned to the bottom of the outer column.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 40.dp),
        ) {
            Spacer(modifier = Modifier.height(45.dp))
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_npd_logo),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(45.dp))
            UiKitInput(
                value = innText,
                label = UiText(R.string.enter_inn_input_title),
                hint = UiText(R.string.enter_inn_input_hint),
                description = UiText(R.string.enter_inn_input_description),
                onValueChange = {
                    if (it.length <= 12) {
                        // A change that would exceed 12 characters is dropped whole, so pasting 13
                        // digits into an empty field leaves it empty; only the length is checked
                        // here.
                        innText = it
                    }
                },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                ),
            )
        }
        // the next button replaces the no-INN link once all 12 characters are entered
        if (innText.length == 12) {
            // Clicking emits the current 12-character text through the handle; the spinner follows
            // isLoading, which onLoading sets and onSuccess or onError clear.
            BelbemexPrimaryProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText(R.string.enter_inn_go_next),
                onClick = { goNextLoadingHandle.emit(innText) },
                isLoading = isLoading,
            )
        } else {
            // CenterHorizontally centres the link within the outer column, whose other children
            // align to the start.
            BelbemexTextButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = UiText(R.string.enter_inn_no_inn),
                style = TextStyleSize.TS500_S,
                onClick = { noInnOnClick() },
            )
        }
    }
}
