/*
 * Profile helpers: checking reported problems, deriving a user status from them, installing a
 * downloaded APK, clearing navigation history and formatting ruble amounts.
 */
package app.npd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.profile.api.PossibleProblem
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult
import com.belbemex.bank.npd.profile.api.ProblemInfo
import java.io.File
import androidx.navigation.NavController

/**
 * A problem matches on its key alone; an empty list never contains one.
 */
fun List<ProblemInfo>.containsProblem(problem: PossibleProblem): Boolean {
    return find { it.key == problem } != null
}

fun Context.installApk(apkFilePath: String) {
    // On API 26 and above, without permission to install packages, this opens the settings page to
    // grant it and returns without installing, so the caller must call again afterwards.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        !packageManager.canRequestPackageInstalls()
    ) {
        startActivity(
            Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:com.belbemex.bank.npd")
            )
        )
    } else {
        // The authority string must match a FileProvider declared in the manifest, or
        // getUriForFile throws.
        val apkURI = FileProvider.getUriForFile(
            this,
            "com.belbemex.bank.npd.fileprovider",
            File(apkFilePath)
        )

        val installIntent = Intent(Intent.ACTION_VIEW, apkURI).apply {
            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            setDataAndType(
                apkURI,
                "application/vnd.android.package-archive"
            )
            // Assigning flags replaces any set so far, so the read grant is added afterwards to
            // let the installer read the content URI.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(installIntent)
    }
}

fun NavController.popWholeBackStack() {
    // Pops back stack entries by calling popBackStack() until it returns false.
    while (popBackStack()) {
        /* ignore and wait */
    }
}

/**
 * Uses Double's default text form, so 1500.0 gives "1500.0 ₽" and no rounding or grouping is
 * applied.
 */
fun Double.formatRubles(): String {
    return "$this \u20bd"
}

/**
 * Order sets priority and the first match wins, so a list with both NO_NPD_STATUS and
 * NO_MOBILE_BANK_CREDENTIALS gives NotNpd; an empty list gives Healthy.
 */
fun List<ProblemInfo>.resolveUserStatus(): UserStatus {
    return when {
        containsProblem(PossibleProblem.NO_NPD_STATUS) -> UserStatus.NotNpd
        containsProblem(PossibleProblem.NALOGRU_PERMISSIONS_REQUIRED) -> UserStatus.NotConnected
        containsProblem(PossibleProblem.NO_MOBILE_BANK_CREDENTIALS) -> UserStatus.NoRequisites
        containsProblem(PossibleProblem.FNS_FULL_INFO_NOT_RECEIVED) -> UserStatus.NoFnsData
        else -> UserStatus.Healthy
    }
}

/**
 * Problems from every action are merged before resolving, so one problem in any action affects the
 * whole status.
 */
fun List<ProblemForActionsResult>.resolveUserStatusFromActions(): UserStatus {
    return this.flatMap { it.problems }.resolveUserStatus()
}

/**
 * JvmName keeps this function from clashing on the JVM with the extension above, since both would
 * compile to a static method taking one List.
 */
@JvmName("resolveUserStatusFromActionsOf")
fun resolveUserStatusFromActions(actions: List<ProblemForActionsResult>): UserStatus {
    return actions.resolveUserStatusFromActions()
}
