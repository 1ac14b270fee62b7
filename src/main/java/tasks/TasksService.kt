package tasks

import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.GetAvitoTaskRequest
import com.belbemex.bank.npd.tasks.api.GetTaskRequest
import com.belbemex.bank.npd.tasks.api.GetTasksResponse
import com.belbemex.bank.npd.tasks.api.TaskError
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.filter.ContractorTasksPaginationRequestWithFilters
import com.belbemex.bank.npd.tasks.filter.ExchangeTasksPaginationRequestWithFilters
import npd.rpc.d_2
import vj.o_2

/**
 * Each call posts to its own JSON-RPC path. The name in d_2 always equals the last segment of the
 * o_2 path, so keep both in step when editing.
 */
interface TasksService {

    @d_2("get_contractor_task")
    @o_2("api/v1/npd/mobile/jsonrpc/get_contractor_task")
    suspend fun getTask(@vj.a_2 request: GetTaskRequest): b4.a_2<TaskError, TaskViewObject>

    @d_2("get_contractor_tasks")
    @o_2("api/v1/npd/mobile/jsonrpc/get_contractor_tasks")
    suspend fun getContractorTasks(@vj.a_2 request: ContractorTasksPaginationRequestWithFilters): b4.a_2<TaskError, GetTasksResponse<TaskViewObject>>

    /**
     * Takes the same request type as getFreeExchangeTasks, but the list holds AvitoTaskViewObject
     * items.
     */
    @d_2("get_avito_ads")
    @o_2("api/v1/npd/mobile/jsonrpc/get_avito_ads")
    suspend fun getAvitoAds(@vj.a_2 request: ExchangeTasksPaginationRequestWithFilters): b4.a_2<TaskError, GetTasksResponse<AvitoTaskViewObject>>

    /**
     * Assign, hand over and decline reuse GetTaskRequest from getTask and return a single
     * TaskViewObject.
     */
    @d_2("assign_to_free_exchange_task")
    @o_2("api/v1/npd/mobile/jsonrpc/assign_to_free_exchange_task")
    suspend fun assignToFreeExchangeTask(@vj.a_2 request: GetTaskRequest): b4.a_2<TaskError, TaskViewObject>

    @d_2("hand_over_task")
    @o_2("api/v1/npd/mobile/jsonrpc/hand_over_task")
    suspend fun handOverTask(@vj.a_2 request: GetTaskRequest): b4.a_2<TaskError, TaskViewObject>

    @d_2("get_free_exchange_tasks")
    @o_2("api/v1/npd/mobile/jsonrpc/get_free_exchange_tasks")
    suspend fun getFreeExchangeTasks(@vj.a_2 request: ExchangeTasksPaginationRequestWithFilters): b4.a_2<TaskError, GetTasksResponse<TaskViewObject>>

    @d_2("decline_task")
    @o_2("api/v1/npd/mobile/jsonrpc/decline_task")
    suspend fun declineTask(@vj.a_2 request: GetTaskRequest): b4.a_2<TaskError, TaskViewObject>

    @d_2("get_avito_ad")
    @o_2("api/v1/npd/mobile/jsonrpc/get_avito_ad")
    suspend fun getAvitoAd(@vj.a_2 request: GetAvitoTaskRequest): b4.a_2<TaskError, AvitoTaskViewObject>
}
