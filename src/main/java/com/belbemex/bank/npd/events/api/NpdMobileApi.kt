package com.belbemex.bank.npd.events.api

import com.belbemex.bank.npd.core.network.DefaultError
import npd.rpc.d_2
import vj.a_2
import vj.o_2

/**
 * Each call posts to its own path under api/v1/npd/mobile/jsonrpc. The second annotation repeats
 * the last path segment, so keep the two strings in step when adding a method.
 */
interface NpdMobileApi {

    /**
     * Token calls report DefaultError, and the feed calls report EventError.
     */
    @o_2("api/v1/npd/mobile/jsonrpc/create_fcm_token")
    @d_2("create_fcm_token")
    suspend fun createFcmToken(@a_2 params: CreateFCMTokenParams): b4.a_2<DefaultError, Boolean>

    @o_2("api/v1/npd/mobile/jsonrpc/delete_fcm_token")
    @d_2("delete_fcm_token")
    suspend fun deleteFcmToken(@a_2 params: DeleteFCMTokenParams): b4.a_2<DefaultError, Boolean>

    @o_2("api/v1/npd/mobile/jsonrpc/read_contractor_feed_events")
    @d_2("read_contractor_feed_events")
    suspend fun readContractorFeedEvents(@a_2 params: ReadEventsRequest): b4.a_2<EventError, ReadEventsResponse>

    @o_2("api/v1/npd/mobile/jsonrpc/get_contractor_feed_event")
    @d_2("get_contractor_feed_event")
    suspend fun getContractorFeedEvent(@a_2 params: GetContactorEventRequest): b4.a_2<EventError, ContractorFeedEvent>

    @o_2("api/v1/npd/mobile/jsonrpc/get_contractor_feed_events")
    @d_2("get_contractor_feed_events")
    suspend fun getContractorFeedEvents(@a_2 params: GetContractorEventsRequest): b4.a_2<EventError, ContractorFeedEventsResponse>
}
