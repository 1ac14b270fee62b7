/*
 * Fetches contractor receipt media as raw bytes, from one GET path for a receipt and another for
 * its canceled form.
 */
package receipts

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ReceiptMediaApi {

    /**
     * Returning Response lets callers check status and headers before reading the body.
     */
    @GET("api/v1/npd/mobile/media/contractor/{inn}/receipt/{receipt_id}/")
    suspend fun fetchReceiptMedia(
        @Path("inn") inn: String,
        @Path("receipt_id") receiptId: String
    ): Response<ResponseBody>

    @GET("api/v1/npd/mobile/media/contractor/{inn}/receipt/{receipt_id}/canceled/")
    suspend fun fetchCanceledReceiptMedia(
        @Path("inn") inn: String,
        @Path("receipt_id") receiptId: String
    ): Response<ResponseBody>

}
