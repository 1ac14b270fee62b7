/*
 * Shows a modal message dialog: an image picked through the DialogImage enum, a title, a body text
 * and a full-width button. The enum maps each picture to a drawable resource id that
 * painterResource loads. There is only one outcome: closing by the button or by a dismiss request,
 * such as a back press or an outside tap under the default dialog properties, runs the same
 * onDismiss. onDismiss must stop composing the dialog, because Dialog stays shown for as long as
 * it is composed.
 */
package ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.belbemex.bank.npd.R
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryButton

/**
 * Picture shown above a dialog's title.
 */
enum class DialogImage(val drawableId: Int) {
    /**
     * Adding an entry needs only a drawable id, since SingleButtonDialog reads nothing else from
     * the enum.
     */
    Success(R.drawable.ic_check_green)
}

/**
 * Dialog with a picture, a title, a text and one button. The button and a dismiss request both
 * call onDismiss.
 */
@Composable
fun SingleButtonDialog(
    onDismiss: () -> Unit,
    image: DialogImage,
    title: UiText,
    contentText: UiText,
    buttonText: UiText,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(Color.White, MaterialTheme.shapes.medium)
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .fillMaxWidth()
        ) {
            // contentDescription is null, so accessibility services skip the picture and rely on
            // the title and the text.
            Image(
                painter = painterResource(image.drawableId),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(text = title, style = TextStyleSize.TS700_L)
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(text = contentText, style = TextStyleSize.TS400_M)
            Spacer(modifier = Modifier.height(30.dp))
            BelbemexPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = buttonText,
                onClick = onDismiss
            )
        }
    }
}
