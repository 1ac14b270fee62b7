/*
 * Declares a Retrofit suspend POST that cancels a receipt as the JSON-RPC method cancel_receipt,
 * yielding either TaskError or CancelReceiptResponse.
 */
package receipts

import com.belbemex.bank.npd.receipts.api.CancelReceiptParams
import com.belbemex.bank.npd.receipts.api.CancelReceiptResponse
import com.belbemex.bank.npd.tasks.api.TaskError
import arrow.core.Either
import npd.rpc.RpcMethod
import retrofit2.http.Body
import retrofit2.http.POST

interface CancelReceiptApi {

    /**
     * CancelReceiptParams is sent as the request body.
     */
    @POST("api/v1/npd/mobile/jsonrpc/cancel_receipt")
    @RpcMethod("cancel_receipt")
    suspend fun cancelReceipt(
        @Body params: CancelReceiptParams
    ): Either<TaskError, CancelReceiptResponse>

}
