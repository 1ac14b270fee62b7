/*
 * Declares the Retrofit endpoints that need no session: a JSON-RPC mobile version check, and a
 * download of a file from an absolute URL.
 */
package api

import arrow.core.Either
import com.belbemex.bank.npd.core.network.DefaultError
import com.belbemex.bank.npd.update.api.CheckMobileVersionParams
import com.belbemex.bank.npd.update.api.CheckMobileVersionResponse
import npd.rpc.RpcMethod
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Calls made without the session headers: the version check and the update file download.
 */
interface NoAuthApi {

    /**
     * The check returns Either, so a DefaultError comes back as a value rather than being thrown.
     * The RpcMethod name matches the last segment of the path.
     */
    @POST("api/v1/npd/mobile/jsonrpc/check_mobile_version")
    @RpcMethod("check_mobile_version")
    suspend fun checkMobileVersion(@Body params: CheckMobileVersionParams): Either<DefaultError, CheckMobileVersionResponse>

    /**
     * A GET with no path takes the whole address from the Url argument. Streaming leaves the body
     * unbuffered, so the caller must read it and close it.
     */
    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
