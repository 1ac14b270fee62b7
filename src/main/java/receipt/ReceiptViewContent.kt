/*
 * Draws a loaded receipt image file in a white full-screen column, with a navigation bar on top,
 * the image in the middle and a gallery button at the bottom. It keeps no state of its own, and
 * both clicks are handed back to the caller through the two lambdas.
 */
package receipt

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.belbemex.bank.npd.R
import java.io.File
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.UiText
import ui.widget.button.BelbemexSecondaryButton
import androidx.compose.ui.graphics.Color

@Composable
internal fun ReceiptViewContent(
    receiptFile: File,
    onBackButtonClicked: () -> Unit,
    onOpenGalleryClick: () -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    ) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.receipt_view_title),
            onBackClick = onBackButtonClicked,
        )

        // weight(1f) gives the image all the height left after the bar and button, so the button
        // stays at the bottom, and ContentScale.Fit keeps the whole receipt visible in that area
        // without cropping.
        Image(
            painter = rememberAsyncImagePainter(receiptFile),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            contentScale = ContentScale.Fit
        )

        BelbemexSecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 15.dp),
            onClick = onOpenGalleryClick,
            text = UiText(R.string.task_receipt_open_gallery)
        )
    }
}
