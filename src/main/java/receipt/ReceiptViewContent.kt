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
import g1.f_2
import o0.b_2
import ui.navigationbar.BelbemexNavigationBar as AppNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.UiText
import ui.widget.button.BelbemexSecondaryButton as SecondaryButton
import t0.m1_2

/**
 * The image takes all height left between the bar and the button, so the button stays at the
 * bottom whatever the image size.
 */
@Composable
internal fun ReceiptViewContent(
    receiptFile: File,
    onBackButtonClicked: () -> Unit,
    onOpenGalleryClick: () -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(m1_2.b.h())
    ) {
        AppNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.receipt_view_title),
            onClick = onBackButtonClicked,
        )

        Image(
            painter = rememberAsyncImagePainter(receiptFile),
            contentDescription = null,
            modifier = Modifier
                .align(b_2.a.f())
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            contentScale = f_2.a.c()
        )

        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 15.dp),
            onClick = onOpenGalleryClick,
            text = UiText(R.string.task_receipt_open_gallery)
        )
    }
}
