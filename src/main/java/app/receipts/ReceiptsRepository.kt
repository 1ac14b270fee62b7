/*
 * Fetches receipt images and cancels receipts through two API objects. getReceipt chooses the
 * endpoint by the cancellation flag and turns the HTTP status into either a decoded bitmap or a
 * ReceiptError with a message. cancelReceipt wraps the task id and reason into request params and
 * returns the API's Either as it is, with no mapping of errors.
 */
package app.receipts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import arrow.core.Either
import com.belbemex.bank.npd.receipts.api.CancelReceiptParams
import com.belbemex.bank.npd.receipts.api.CancelReceiptResponse
import com.belbemex.bank.npd.receipts.api.ReceiptCancellationReason
import com.belbemex.bank.npd.tasks.api.TaskError
import receipts.CancelReceiptApi
import receipts.ReceiptMediaApi

class ReceiptsRepository(
    private val receiptMediaApi: ReceiptMediaApi,
    private val cancelReceiptApi: CancelReceiptApi,
) {
    suspend fun getReceipt(
        inn: String,
        receiptId: String,
        isCanceled: Boolean,
    ): Either<ReceiptError, Bitmap> {
        // Both endpoints take the same inn and receiptId; only the cancelled flag decides which
        // image is requested.
        val response = if (isCanceled) {
            receiptMediaApi.fetchCanceledReceiptMedia(inn, receiptId)
        } else {
            receiptMediaApi.fetchReceiptMedia(inn, receiptId)
        }

        // Only status 200 counts as success; any other code, even another 2xx, becomes an error,
        // for example 404 gives "Unknown error: 404".
        when (response.code()) {
            200 -> {
                // A 200 with no body is treated as an error instead of decoding an empty stream.
                val body = response.body()?.byteStream()
                    ?: return Either.Left(ReceiptError("Пустое изображение чека"))
                // The body is decoded straight from the response stream into a Bitmap.
                val bitmap = BitmapFactory.decodeStream(body)

                return Either.Right(bitmap)
            }

            // 401 and 500 get fixed messages; the code itself is kept only in the fallback
            // message.
            401 -> return Either.Left(ReceiptError("Ошибка авторизации"))
            500 -> return Either.Left(ReceiptError("Internal Server Error"))
            else -> return Either.Left(ReceiptError("Unknown error: ${response.code()}"))
        }
    }

    suspend fun cancelReceipt(
        taskId: String,
        reason: ReceiptCancellationReason,
    ): Either<TaskError, CancelReceiptResponse> {
        val params = CancelReceiptParams(
            taskId = taskId,
            reason = reason,
        )

        return cancelReceiptApi.cancelReceipt(params)
    }
}
