/*
 * Feeds a Paging list of tasks from TasksRepository, 30 items per load, with keys starting at 1.
 * In-work and done tasks map each key straight to a repository page. Exchange tasks read the
 * current filters and then page through a first list until it reports no next page. They then
 * continue into a second list under one running key sequence. The pageOffset and firstListEnded
 * fields carry that switch from one load to the next, and getRefreshKey reads the same state.
 */
package app.tasks2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.tasks.api.CommonTaskViewObject
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import com.belbemex.bank.npd.tasks.repository.TasksType
import arrow.core.Either
import app.tasks.TasksRepository

/**
 * Задачи пагинируются с 1, не 0
 */
internal class TasksPagingSource(
    private val tasksType: TasksType,
    private val tasksRepository: TasksRepository,
    private val filterRepository: FilterRepository,
) : PagingSource<Int, CommonTaskViewObject>() {

    /**
     * Key at which the first list ended, with later keys addressing second-list pages as key minus
     * this value. It stays 0 for in-work and done tasks, since only the exchange branch sets it.
     */
    private var pageOffset = 0
    /**
     * Once true, exchange loads go to the second list; nothing in this class sets it back to
     * false.
     */
    private var firstListEnded = false

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, CommonTaskViewObject> {
        val pageSize = 30
        // Maps the Paging key to a page of the current list, and a null key means the initial
        // load. Example: with pageOffset 3, key 5 requests page 2 of the second list.
        val adjustedPage = (params.key ?: 1) - pageOffset

        // Task types other than the three handled below return Invalid.
        return when (tasksType) {
            TasksType.InWork,
            TasksType.Done,
            -> {
                when (val result = tasksRepository.getTasksByType(adjustedPage, pageSize, tasksType)) {
                    is Either.Right -> {
                        val response = result.value
                        // Keys are plain page numbers here: page 1 has no previous key, and a page
                        // without hasNext ends the list.
                        LoadResult.Page(
                            response.items,
                            if (adjustedPage == 1) null else adjustedPage - 1,
                            if (!response.hasNext) null else adjustedPage + 1,
                        )
                    }

                    is Either.Left -> LoadResult.Error(RuntimeException(ErrorMessageMapper.mapTaskError(result.value).text))
                }
            }

            TasksType.Exchange -> {
                // Snapshot taken before this load can flip the flag below; it decides whether an
                // empty page is returned or skipped.
                val firstListEndedBefore = firstListEnded
                when (val filters = filterRepository.getCurrentFilters()) {
                    is Either.Left -> {
                        return LoadResult.Error(RuntimeException(ErrorMessageMapper.mapProfileError(filters.value).text))
                    }

                    is Either.Right -> {
                        val result = if (firstListEnded) {
                            tasksRepository.getAvitoTasksByFilters(adjustedPage, pageSize, filters.value)
                        } else {
                            tasksRepository.getTasksByFilters(adjustedPage, pageSize, filters.value)
                        }

                        when (result) {
                            is Either.Left -> {
                                LoadResult.Error(RuntimeException(ErrorMessageMapper.mapTaskError(result.value).text))
                            }

                            is Either.Right -> {
                                val response = result.value
                                // Keys are turned back into running keys by adding pageOffset.
                                // Page 1 of either list gets no prevKey, so scrolling backward
                                // stops at the start of the second list.
                                val prevKey = if (adjustedPage == 1) null else adjustedPage - 1 + pageOffset
                                // This is computed before the switch below, so the last page of
                                // the first list still gets a key. A first list ending at page 3
                                // yields nextKey 4, which maps to page 1 of the second list.
                                val nextKey = if (!response.hasNext && firstListEnded) null else adjustedPage + 1 + pageOffset
                                val loadResult: LoadResult<Int, CommonTaskViewObject> = LoadResult.Page(
                                    response.items,
                                    prevKey,
                                    nextKey,
                                )

                                /**
                                 * Первый список закончился: дальше страницы считаются заново от этой
                                 */
                                if (!response.hasNext && !firstListEnded) {
                                    firstListEnded = true
                                    pageOffset = adjustedPage
                                }

                                /**
                                 * Пустая страница до переключения списка — сразу запрашиваем следующую
                                 */
                                if (response.items.isNotEmpty() ||
                                    firstListEndedBefore
                                ) {
                                    return loadResult
                                }

                                // Reloads with the next running key and returns that result in
                                // place of the empty page. If the empty page also ended the first
                                // list, the reload already lands on the second list, and the
                                // recursion repeats for each empty page in a row.
                                return load(LoadParams.Refresh((params.key ?: 1) + 1, params.loadSize, params.placeholdersEnabled))
                            }
                        }
                    }
                }
            }

            else -> LoadResult.Invalid()
        }
    }

    /**
     * Rebuilds the anchor page's own key from a neighbouring key: prevKey 4 gives 5, or with no
     * prevKey, nextKey 5 gives 4.
     */
    override fun getRefreshKey(state: PagingState<Int, CommonTaskViewObject>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
            // A new source starts on the first list: a key past pageOffset (an additional page) refreshes from the top.
            ?.takeIf { !firstListEnded || it <= pageOffset }
    }
}
