/*
 * Drives the update dialog from the view model's download state, which is null before a download,
 * InProgress while downloading and Done once the file path is known. The state chooses the body
 * text and decides whether the button is shown. Reaching Done starts the installer from an effect.
 */
package update.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.npd.installApk
import app.update.UpdateState
import app.update.UpdateViewModel
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.update.ApplicationUpdateViewObject
import ui.widget.button.BelbemexTextButton
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * The update the launch check found: versions and what is new. The button downloads the APK
 * (UpdateViewModel shows the progress) and hands the file to the installer. The dialog cannot be
 * dismissed, so the outdated version is not used.
 */
@Composable
fun ApplicationUpdateDialog(updateObject: ApplicationUpdateViewObject) {
    val viewModel = viewModel<UpdateViewModel>()
    // collectAsState recomposes the dialog on every new state the view model publishes.
    val updateState = viewModel.updateState.collectAsState()
    val context = LocalContext.current

    val state = updateState.value
    // Keyed on the state, the effect runs again only when the state changes. Entering Done
    // therefore launches the installer once, not on every recomposition.
    LaunchedEffect(state) {
        if (state is UpdateState.Done) {
            context.installApk(state.apkFilePath)
        }
    }

    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            if (state !is UpdateState.InProgress) {
                // The button is hidden while downloading, so a second download can't be started.
                // In the null state it starts the download.
                BelbemexTextButton(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
                    text = UiText(R.string.update_dialog_button),
                    style = TextStyleSize.TS500_M,
                    // Done: hand the file to the installer again, e.g. back from the unknown-sources settings.
                    onClick = { if (state is UpdateState.Done) context.installApk(state.apkFilePath) else viewModel.onDownloadClick() }
                )
            }
        },
        title = {
            Text(text = stringResource(R.string.update_dialog_title))
        },
        text = {
            Text(
                text = when (state) {
                    // Before any download, the body fills the format string with the current
                    // version, the new version and the what's-new text, in that order.
                    null -> stringResource(
                        R.string.update_dialog_text,
                        updateObject.currentVersionNumber,
                        updateObject.updateVersionNumber,
                        updateObject.whatsNew
                    )
                    is UpdateState.InProgress -> stringResource(R.string.update_dialog_progress, state.percent.toInt())
                    is UpdateState.Done -> stringResource(R.string.update_dialog_done)
                }
            )
        },
    )
}
