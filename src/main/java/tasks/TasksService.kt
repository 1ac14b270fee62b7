/*
 * Declares the Retrofit suspend calls for contractor tasks, free exchange tasks and Avito ads.
 * Every call returns Either with TaskError on the left, so the Retrofit instance behind it must be
 * able to adapt responses into Either. List calls take pagination-with-filters bodies and return
 * GetTasksResponse pages, while single-task actions share GetTaskRequest.
 */
package tasks

import retrofit2.http.Body
import arrow.core.Either
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.GetAvitoTaskRequest
import com.belbemex.bank.npd.tasks.api.GetTaskRequest
import com.belbemex.bank.npd.tasks.api.GetTasksResponse
import com.belbemex.bank.npd.tasks.api.TaskError
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.filter.ContractorTasksPaginationRequestWithFilters
import com.belbemex.bank.npd.tasks.filter.ExchangeTasksPaginationRequestWithFilters
import npd.rpc.RpcMethod
import retrofit2.http.POST

/**
 * Each call posts to its own JSON-RPC path. The name in @RpcMethod always equals the last segment
 * of the @POST path, so keep both in step when editing.
 */
interface TasksService {

    /**
     * GetTaskRequest is also the body of assign, hand over and decline, so changing it affects all
     * four calls.
     */
    @RpcMethod("get_contractor_task")
    @POST("api/v1/npd/mobile/jsonrpc/get_contractor_task")
    suspend fun getTask(@Body request: GetTaskRequest): Either<TaskError, TaskViewObject>

    @RpcMethod("get_contractor_tasks")
    @POST("api/v1/npd/mobile/jsonrpc/get_contractor_tasks")
    suspend fun getContractorTasks(@Body request: ContractorTasksPaginationRequestWithFilters): Either<TaskError, GetTasksResponse<TaskViewObject>>

    /**
     * Takes the same request type as getFreeExchangeTasks but returns pages of AvitoTaskViewObject
     * instead of TaskViewObject.
     */
    @RpcMethod("get_avito_ads")
    @POST("api/v1/npd/mobile/jsonrpc/get_avito_ads")
    suspend fun getAvitoAds(@Body request: ExchangeTasksPaginationRequestWithFilters): Either<TaskError, GetTasksResponse<AvitoTaskViewObject>>

    /**
     * Like hand over and decline, this answers with a single TaskViewObject rather than a page.
     */
    @RpcMethod("assign_to_free_exchange_task")
    @POST("api/v1/npd/mobile/jsonrpc/assign_to_free_exchange_task")
    suspend fun assignToFreeExchangeTask(@Body request: GetTaskRequest): Either<TaskError, TaskViewObject>

    @RpcMethod("hand_over_task")
    @POST("api/v1/npd/mobile/jsonrpc/hand_over_task")
    suspend fun handOverTask(@Body request: GetTaskRequest): Either<TaskError, TaskViewObject>

    @RpcMethod("get_free_exchange_tasks")
    @POST("api/v1/npd/mobile/jsonrpc/get_free_exchange_tasks")
    suspend fun getFreeExchangeTasks(@Body request: ExchangeTasksPaginationRequestWithFilters): Either<TaskError, GetTasksResponse<TaskViewObject>>

    @RpcMethod("decline_task")
    @POST("api/v1/npd/mobile/jsonrpc/decline_task")
    suspend fun declineTask(@Body request: GetTaskRequest): Either<TaskError, TaskViewObject>

    /**
     * Returns one AvitoTaskViewObject, where getAvitoAds returns them paged.
     */
    @RpcMethod("get_avito_ad")
    @POST("api/v1/npd/mobile/jsonrpc/get_avito_ad")
    suspend fun getAvitoAd(@Body request: GetAvitoTaskRequest): Either<TaskError, AvitoTaskViewObject>
}
