package app.receipts2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.tasks.TasksRepository
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.profile.documents.ReceiptData
import com.belbemex.bank.npd.tasks.filter.TasksOrder
import com.belbemex.bank.npd.tasks.repository.TasksType
import arrow.core.Either

/**
 * Keys are 1-based page numbers of done tasks ordered by payment time.
 */
class ReceiptsSource(
    private val tasksRepository: TasksRepository,
) : PagingSource<Int, ReceiptData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReceiptData> {
        // A null key means the initial load, which starts at page 1.
        val page = params.key ?: 1

        val receiptsPage = tasksRepository.getTasksByType(
            page = page,
            perPage = 30,
            tasksType = TasksType.Done,
            orderBy = TasksOrder.PaidAt,
        )

        // Failures become LoadResult.Error with the mapped message text instead of being thrown.
        return when (receiptsPage) {
            is Either.Left -> LoadResult.Error(
                throwable = RuntimeException(ErrorMessageMapper.mapTaskError(receiptsPage.value).text)
            )
            is Either.Right -> {
                // Tasks lacking a receipt id or payment time are dropped, so a page may hold fewer
                // than 30 items, or none, while hasNext stays true.
                val receiptDataList = receiptsPage.value.items.filter { task ->
                    task.receiptId != null && task.paidAt != null
                }.map { task ->
                    ReceiptData(
                        taskDoneDate = task.paidAt!!, // not null because filtered in previous step
                        receiptId = task.receiptId!!, // not null because filtered in previous step
                        receiptCancelledAt = task.receiptCanceledAt,
                        taskId = task.extId,
                    )
                }
                // Paging stops only when the server reports no further page.
                val nextKey = if (!receiptsPage.value.hasNext) {
                    null
                } else {
                    page + 1
                }
                val prevKey = when (page) {
                    1 -> null
                    else -> page - 1
                }
                LoadResult.Page(
                    data = receiptDataList,
                    prevKey = prevKey,
                    nextKey = nextKey,
                )
            }
        }
    }

    // The refresh key is used for the initial load of the next PagingSource, after invalidation
    override fun getRefreshKey(state: PagingState<Int, ReceiptData>): Int? {
        // We need to get the key of the page that was closest to the most recently accessed
        // index: its next key minus one (or previous key plus one if next is null).
        // Anchor position is the most recently accessed index
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
                ?: state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
        }
    }
}
