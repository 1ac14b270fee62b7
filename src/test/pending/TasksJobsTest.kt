package tasks

import android.os.Looper
import androidx.paging.PagingSource
import app.auth.session.SessionInteractor
import app.tasks2.TasksPagingSource
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.tasks.api.CommonTaskViewObject
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import com.belbemex.bank.npd.tasks.filter.PriceTaskFilter
import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import receipt.ReceiptState
import receipt.ReceiptViewModel
import stubs.backend.BackendServer
import taskdetails.TaskDetailsState
import taskdetails.TaskDetailsViewModel

/** J19–J22 through the screens' view models and the real repositories, signed in at the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TasksJobsTest {
    companion object {
        const val PHONE = "+7 999 000-00-01"
        val backend: BackendServer = BackendServer(0).start().also {
            System.setProperty("npd.backend.url", it.baseUrl)
            System.setProperty("backend_base_url", it.baseUrl)
        }

        @AfterClass @JvmStatic fun stop() = backend.stop()
    }

    private val kodein get() = ApplicationProvider.getApplicationContext<App>().kodein.direct

    /** Runs the main looper until [get] gives a value (network replies resume on it). */
    private fun <T> await(get: () -> T?): T {
        repeat(200) {
            get()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Before
    fun signIn() = runBlocking<Unit> {
        val session = kodein.instance<SessionInteractor>()
        session.sendOtpToPhone(PHONE)
        session.verifyOtpPublic(backend.lastOtp(PHONE)!!)
    }

    private fun load(tag: String): List<CommonTaskViewObject> = runBlocking {
        val page = kodein.instance<TasksPagingSource>(tag)
            .load(PagingSource.LoadParams.Refresh(null, 30, false))
        (page as PagingSource.LoadResult.Page).data
    }

    @Test
    fun taskListTabs() {
        assertTrue(load("EXCHANGE").any { (it as? TaskViewObject)?.id == "t1" })
        assertTrue(load("INWORK").any { (it as? TaskViewObject)?.id == "t5" })
        assertTrue(load("DONE").any { (it as? TaskViewObject)?.id == "t7" })
    }

    private fun filterPrice(from: Double, to: Double) = runBlocking {
        val filters = kodein.instance<FilterRepository>()
        val current = (filters.getCurrentFilters() as Either.Right).value
        filters.saveFilters(current.copy(userPriceFilter = PriceTaskFilter(from, to, isActive = true)))
    }

    @Test
    fun filterAppliedToList() {
        filterPrice(3000.0, 5000.0)
        val prices = load("EXCHANGE").filterIsInstance<TaskViewObject>().map { it.price }
        assertEquals(listOf(4000.0), prices)
    }

    @Test
    fun filterThatEmptiesTheList() {
        filterPrice(900000.0, 1000000.0)
        assertTrue(load("EXCHANGE").isEmpty())
    }

    @Test
    fun taskDetailsTakeInJob() {
        val vm = kodein.instance<TaskDetailsViewModel>()
        vm.setTaskFlag("t1", false)
        val shown = await { vm.eventChannel.replayCache.firstOrNull() }
        assertEquals("EX-1001", (shown as TaskDetailsState.TaskChangesReceived).taskChangeDetails.idToShow)
        vm.eventChannel.resetReplayCache()
        vm.getInJob("t1")
        assertEquals(TaskDetailsState.InProgress, await { vm.eventChannel.replayCache.firstOrNull() })
    }

    @Test
    fun taskDecline() {
        val vm = kodein.instance<TaskDetailsViewModel>()
        vm.declineTask("t5")
        assertEquals(TaskDetailsState.Cancelled, await { vm.eventChannel.replayCache.firstOrNull() })
    }

    private fun receipt(id: String): ReceiptState {
        val vm = kodein.instance<ReceiptViewModel>()
        vm.onLoadReceipt(id, false)
        return await { vm.events.replayCache.firstOrNull() }
    }

    @Test
    fun receiptShown() {
        val state = receipt("20abc7d1") as ReceiptState.DownloadSuccess
        assertTrue(state.file.length() > 0)
    }

    @Test
    fun receiptTheStandInLacks() {
        assertTrue(receipt("no-such-receipt") is ReceiptState.ErrorMessage)
    }
}
