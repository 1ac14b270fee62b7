/*
 * Represents update download progress by percent, then the downloaded APK file path.
 */
package app.update

sealed class UpdateState {
    data class InProgress(val percent: Float) : UpdateState()
    data class Done(val apkFilePath: String) : UpdateState()
}
