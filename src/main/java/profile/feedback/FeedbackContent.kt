/*
 * Renders the feedback form: a navigation bar with a back icon, a title and description, a text
 * field capped at 200 characters, and a submit button pinned to the bottom. The typed text lives
 * in local remembered state. Pressing submit passes the text to the shared handle's emit. The
 * spinner on the button follows isSubmitting, which the lambdas given to the same handle switch on
 * for loading and off for success or error. The handle is also given to FeedbackEventCollector,
 * which reports the send result on it.
 */
package profile.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText
import ui.input.UiKitInput
import ui.widget.button.BelbemexPrimaryProgressButton
import com.belbemex.bank.npd.R
import state.StateConsumer

@Composable
fun FeedbackContent(
    onBackClicked: () -> Unit,
    submitLoadingHandle: StateConsumer<String, Unit, Unit>
) {
    // Starts false, so the button shows no spinner until a loading state is reported on the
    // handle.
    val (isSubmitting, setSubmitting) = remember { mutableStateOf(false) }

    // The constant key hands these lambdas over once, when the form enters composition, and not
    // again on each recomposition.
    LaunchedEffect(true) {
        submitLoadingHandle.onSuccess { setSubmitting(false) }
        submitLoadingHandle.onError { setSubmitting(false) }
        submitLoadingHandle.onLoading { setSubmitting(true) }
    }

    // Kept across recompositions and never cleared here, so after a failed send the typed text is
    // still there for another try.
    val (feedbackText, setFeedbackText) = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = fromText(text = ""),
            onBackClick = onBackClicked
        )

        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StyledText(
                text = UiText(R.string.feedback_title),
                style = TextStyleSize.TS700_2XL
            )

            Spacer(Modifier.height(30.dp))

            StyledText(
                text = UiText(R.string.feedback_description),
                style = TextStyleSize.TS400_M
            )

            Spacer(Modifier.height(30.dp))

            // counterLimit only shows the cap of 200; the length check enforces it. A change that
            // would make it 201 or more characters is dropped whole and the previous text is kept.
            UiKitInput(
                description = UiText(R.string.feedback_input_hint),
                value = feedbackText,
                hint = UiText(R.string.feedback_input_title),
                // Input longer than 200 characters is ignored
                onValueChange = { if (it.length <= 200) setFeedbackText(it) },
                counterLimit = 200
            )

            Spacer(Modifier.height(15.dp))

            // Takes all the height left over in the column and pushes the button to the bottom;
            // with the fixed spacer above it, the gap is never under 15 dp.
            Spacer(Modifier.weight(1f))

            // Disabled for empty or whitespace-only text such as three spaces; text with
            // surrounding spaces is sent as typed, untrimmed.
            BelbemexPrimaryProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText(R.string.feedback_submit),
                onClick = { submitLoadingHandle.emit(feedbackText) },
                enabled = feedbackText.isNotBlank(),
                isLoading = isSubmitting
            )
        }
    }
}
