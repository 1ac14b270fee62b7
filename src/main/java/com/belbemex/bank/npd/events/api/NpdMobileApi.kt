/*
 * Declares the mobile JSON-RPC calls as Retrofit suspend functions, each posting its params as the
 * request body to a path whose last segment equals the name in RpcMethod. The FCM token calls
 * answer Either with DefaultError or a Boolean, while the contractor feed event calls answer
 * Either with EventError or the event data.
 */
package com.belbemex.bank.npd.events.api

import arrow.core.Either
import com.belbemex.bank.npd.core.network.DefaultError
import npd.rpc.RpcMethod
import retrofit2.http.Body
import retrofit2.http.POST

interface NpdMobileApi {

    @POST("api/v1/npd/mobile/jsonrpc/create_fcm_token")
    @RpcMethod("create_fcm_token")
    suspend fun createFcmToken(@Body params: CreateFCMTokenParams): Either<DefaultError, Boolean>

    @POST("api/v1/npd/mobile/jsonrpc/delete_fcm_token")
    @RpcMethod("delete_fcm_token")
    suspend fun deleteFcmToken(@Body params: DeleteFCMTokenParams): Either<DefaultError, Boolean>

    @POST("api/v1/npd/mobile/jsonrpc/read_contractor_feed_events")
    @RpcMethod("read_contractor_feed_events")
    suspend fun readContractorFeedEvents(@Body params: ReadEventsRequest): Either<EventError, ReadEventsResponse>

    @POST("api/v1/npd/mobile/jsonrpc/get_contractor_feed_event")
    @RpcMethod("get_contractor_feed_event")
    suspend fun getContractorFeedEvent(@Body params: GetContactorEventRequest): Either<EventError, ContractorFeedEvent>

    @POST("api/v1/npd/mobile/jsonrpc/get_contractor_feed_events")
    @RpcMethod("get_contractor_feed_events")
    suspend fun getContractorFeedEvents(@Body params: GetContractorEventsRequest): Either<EventError, ContractorFeedEventsResponse>
}
