/*
 * Downloads a PDF through NpdApi, writes it to a new temp file in the app cache directory, then
 * hands it to another app through a FileProvider content URI. The two public suspend methods
 * differ only in endpoint, file prefix and error message, and both end in openPdf. A missing
 * response body throws RuntimeException before any file is created.
 */
package npd.offer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Хэндлит работу с публичной офертой
 */
class PublicOfferGateway(
  private val api: NpdApi,
) {

  /**
   * Откроет файл с соглашением об обработке персональных данных в сторонней утилите по работе с pdf
   * Предварительно скачает его в кэш
   */
  suspend fun showPersonalDataAgreement(context: Context) {
    // Retrofit returns a null body for non-2xx responses, which ends in the RuntimeException
    // below.
    val body = api.fetchPersonalDataAgreement().body()
    // bytes() reads the whole document into memory before writing it out.
    val file = body?.bytes()?.let { bytes ->
      val tempFile = File.createTempFile(
        "personal-data-agreement",
        ".pdf",
        context.cacheDir
      )
      val outputStream = FileOutputStream(tempFile)

      outputStream.write(bytes)
      outputStream.close()
      // The temp file is the result of let, so file is non-null from here on.
      tempFile
    } ?: throw RuntimeException("Personal agreement file is empty")

    openPdf(context, file)
  }

  /**
   * Откроет публичную офферту в сторонней утилите по работе с pdf
   * Предварительно скачает её в кэш
   */
  suspend fun showPublicOffer(context: Context) {
    // Same flow as showPersonalDataAgreement, but for the public offer endpoint.
    val body = api.fetchStatement().body()
    val file = body?.bytes()?.let { bytes ->
      val tempFile = File.createTempFile(
        "public-offer",
        ".pdf",
        context.cacheDir
      )
      val outputStream = FileOutputStream(tempFile)

      outputStream.write(bytes)
      outputStream.close()
      tempFile
    } ?: throw RuntimeException("Public offer file is empty")

    openPdf(context, file)
  }

  private fun openPdf(context: Context, file: File) {
    val authority = "com.belbemex.bank.npd.fileprovider"
    // The authority must match a FileProvider declared by the app whose paths cover the cache
    // directory; otherwise this throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, authority, file)
    // FileProvider derives the type from the .pdf extension given at creation.
    val mimeType = context.contentResolver.getType(uri)

    Intent().apply {
      action = Intent.ACTION_VIEW
      setDataAndType(uri, mimeType)
      // Grants the receiving app read access to this URI only.
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }.let {
      try {
        context.startActivity(it)
      } catch (e: ActivityNotFoundException) {
        // With no app able to view the PDF, a short toast replaces a crash; other exceptions still
        // propagate.
        Toast.makeText(
          context,
          "У вас нет приложения для открытия pdf файлов",
          Toast.LENGTH_SHORT
        ).show()
      }
    }
  }
}
