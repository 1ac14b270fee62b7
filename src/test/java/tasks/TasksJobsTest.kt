/*
 * Checks the task rules through the view models and paging sources that the app's Kodein container
 * provides, signed in at a local BackendServer that is fresh for every test. Work that calls the
 * network resumes on the main looper, so await keeps idling the paused Robolectric looper until a
 * state or event shows up in a replay cache. Before each await, the replay cache is reset so an
 * old value cannot be mistaken for the reply to the next call. Filters are saved straight through
 * the filter view model's repository, and the lists are then read with direct paging loads.
 */
package tasks

import android.os.Looper
import androidx.paging.PagingSource
import app.auth.session.SessionInteractor
import app.tasks3.TasksEvent
import app.tasks3.TasksViewModel
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.tasks.TasksData
import app.tasks2.TasksPagingSource
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.CommonTaskViewObject
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import com.belbemex.bank.npd.tasks.filter.DateTaskFilter
import java.text.SimpleDateFormat
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import com.belbemex.bank.npd.tasks.filter.PriceTaskFilter
import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.api.TaskError
import com.belbemex.bank.npd.receipts.api.ReceiptCancellationReason
import taskdetails.TaskDetailsViewModel
import taskfilter.TaskFilterState
import taskfilter.TaskFilterViewModel

/**
 * The rules J19–J22 rest on, through the screens' view models and the real repositories from the app's Kodein, signed
 * in at the stand-in (the jobs themselves from MainActivity: TasksScreensTest).
 */
@RunWith(RobolectricTestRunner::class)
class TasksJobsTest {
    companion object {
        const val PHONE = "+7 999 000-00-01"
    }

    /** A fresh stand-in per test: taking a task in job or declining it changes the lists the others read. */
    private val backend: BackendServer = BackendServer(0).start().also {
        // The property is set while the field initialiser runs, so it exists before @Before or any
        // test resolves something from Kodein.
        System.setProperty("npd.backend.url", it.baseUrl)
    }

    @After fun stop() {
        backend.stop()
        System.clearProperty("npd.backend.url")
    }

    /**
     * Each access asks the app's container again; which instances are shared depends on its
     * bindings.
     */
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
        // The code the server last generated for this phone; !! fails the setup if no code was
        // sent.
        session.verifyOtpPublic(backend.lastOtp(PHONE)!!)
    }

    private fun load(tag: String): List<CommonTaskViewObject> = runBlocking {
        // The tag selects which list's paging source Kodein returns. Refresh with a null key loads
        // the first page of up to 30 items, and the cast throws if the load returned an error
        // instead of a page.
        val page = kodein.instance<TasksPagingSource>(tag)
            .load(PagingSource.LoadParams.Refresh(null, 30, false))
        (page as PagingSource.LoadResult.Page).data
    }

    /** Every page the list would append, as it scrolls. */
    private fun loadAll(tag: String): List<CommonTaskViewObject> = runBlocking {
        val source = kodein.instance<TasksPagingSource>(tag)
        // Every following page is requested with the previous page's nextKey until that key is
        // null, as scrolling the list would do.
        var page = source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        val all = page.data.toMutableList()
        while (page.nextKey != null) {
            page = source.load(PagingSource.LoadParams.Append(page.nextKey!!, 30, false)) as PagingSource.LoadResult.Page
            all += page.data
        }
        all
    }

    /** The exchange tab goes on with the Avito ads of the same region once the exchange tasks end. */
    @Test
    fun taskListTabs() {
        // Exchange tasks come before the ads. Ids are read by type, and any item that is neither
        // type makes the cast fail.
        assertEquals(listOf("t1", "av1"), loadAll("EXCHANGE").map { (it as? TaskViewObject)?.id ?: (it as AvitoTaskViewObject).id })
        // In work: taken and waiting for the customer, or in work; done: finished up to paid or failed, payment started too.
        assertEquals(setOf("t4", "t5"), load("INWORK").map { (it as TaskViewObject).id }.toSet())
        // Sets are compared, so these two checks ignore order.
        assertEquals(setOf("t6", "t7", "t8", "t9", "t10", "t11", "t12"), load("DONE").map { (it as TaskViewObject).id }.toSet())
    }

    /** The filter screen's data, then its apply: the changed filters saved through the view model's repository. */
    private fun saveFilter(change: (TaskFilterState.FiltersObtained) -> ActiveFilters): TaskFilterState.FiltersObtained {
        val vm = kodein.instance<TaskFilterViewModel>()
        vm.onLoadData()
        // The view model's first state must be FiltersObtained, or the cast fails.
        val shown = await { vm.state.replayCache.firstOrNull() } as TaskFilterState.FiltersObtained
        // Saves the filters without the apply button, so the loads that follow read the new
        // filters.
        vm.filterRepository.saveFilters(change(shown))
        return shown
    }

    private fun ActiveFilters.price(from: Double, to: Double) = copy(userPriceFilter = PriceTaskFilter(from, to, isActive = true))

    /** Region 50 with its cities, as picked in the region sheet. */
    private fun TaskFilterState.FiltersObtained.otherRegion(): ActiveFilters {
        // The first pair whose region id is 50 supplies the region and all of its cities; first
        // throws if there is none.
        val (region, cities) = cities.first { it.first.id == 50 }
        return currentFilters.copy(region = region, cities = cities)
    }

    /** The default filters are the profile's region with its cities and activities (region 77, activities 1, 3, 7). */
    @Test
    fun filterAppliedToList() {
        // Before anything is saved, the default filters keep only t1.
        assertEquals(listOf("t1"), load("EXCHANGE").filterIsInstance<TaskViewObject>().map { it.id })
        // saveFilter returns the state read before saving, so the checks below see the defaults
        // and not these changes.
        val shown = saveFilter { it.otherRegion().price(3000.0, 5000.0).copy(activities = emptyList()) }
        // Activities come grouped by the text in brackets, named by the text before them.
        assertEquals(listOf("Курьер", "Уборка помещений", "Фотосъёмка"), shown.currentFilters.activities.map { it.name })
        // The group named Доставка holds these two activities.
        assertEquals(listOf("Грузчик", "Курьер"), shown.activities.first { it.first.name == "Доставка" }.second.map { it.name })
        // With region 50 and a price band of 3000 to 5000, the only task left is priced 4000.
        assertEquals(listOf(4000.0), load("EXCHANGE").filterIsInstance<TaskViewObject>().map { it.price })
    }

    /**
     * The dates are parsed at midnight in the JVM's default time zone.
     */
    private fun day(s: String) = SimpleDateFormat("yyyy-MM-dd").parse(s)!!

    /** A period the tasks and ads are outside of empties the list; a period around the work date keeps it. */
    @Test
    fun filterByPeriod() {
        // The range 14 to 16 July surrounds t1's work date, so t1 stays.
        saveFilter { it.currentFilters.copy(userDateFilter = DateTaskFilter(day("2024-07-14"), day("2024-07-16"), isActive = true)) }
        assertEquals(listOf("t1"), load("EXCHANGE").filterIsInstance<TaskViewObject>().map { it.id })
        saveFilter { it.currentFilters.copy(userDateFilter = DateTaskFilter(day("2024-08-01"), day("2024-08-31"), isActive = true)) }
        // loadAll follows every page, so this also shows that no ads outside August come back.
        assertTrue(loadAll("EXCHANGE").isEmpty())
    }

    /** The list screen's marker counts each changed group (here region and cities); clearing returns to the profile's. */
    @Test
    fun taskListFilterMarker() {
        // Changing only the region also changes its cities, which makes the two groups counted
        // below.
        saveFilter { it.otherRegion() }
        val vm = kodein.instance<TasksViewModel>()
        vm.onLoadData()
        // The first DataLoaded event after onLoadData.
        val loaded = await { vm.events.replayCache.firstOrNull() } as TasksEvent.DataLoaded
        assertEquals(TasksData(UserStatus.Healthy, hasFilters = true, filtersCount = 2), loaded.result)
        // Without this reset, the await below would at once return the DataLoaded event from
        // before clearing.
        vm.events.resetReplayCache()
        vm.onClearFilters()
        val cleared = await { vm.events.replayCache.firstOrNull() } as TasksEvent.DataLoaded
        assertEquals(TasksData(UserStatus.Healthy, hasFilters = false, filtersCount = 0), cleared.result)
    }

    /**
     * Resets the events' replay cache, runs one action and waits for the next state, so a single
     * view model can be reused for several actions in a row.
     */
    private fun TaskDetailsViewModel.next(action: TaskDetailsViewModel.() -> Unit): TaskDetailsState {
        events.resetReplayCache()
        action()
        return await { events.replayCache.firstOrNull() }
    }

    /** Done hands over a task in work; a task no longer in work, or a receipt cancelled twice, gives the backend's error. */
    @Test
    fun taskDetailsHandOverAndReceiptCancel() {
        val vm = kodein.instance<TaskDetailsViewModel>()
        // The first call hands t5 over; the second finds it no longer in work and gets the
        // backend's error.
        assertEquals(TaskDetailsState.Completed, vm.next { markTaskAsDone("t5") })
        assertEquals(TaskDetailsState.ActionError(TaskError.ContractorTaskNotFound), vm.next { markTaskAsDone("t5") })
        // The same error comes back for t4.
        assertEquals(TaskDetailsState.ActionError(TaskError.ContractorTaskNotFound), vm.next { takeInJob("t4") })
        // The second cancellation of t7's receipt is refused with its own error.
        assertEquals(TaskDetailsState.ReceiptCancelled, vm.next { cancelReceipt("t7", ReceiptCancellationReason.REFUND) })
        assertEquals(TaskDetailsState.ActionError(TaskError.ReceiptAlreadyCancelled),
            vm.next { cancelReceipt("t7", ReceiptCancellationReason.REFUND) })
    }

    /**
     * Throws if the state is any other kind.
     */
    private fun TaskDetailsState.details() = (this as TaskDetailsState.TaskChangesReceived).taskChangeDetails

    /**
     * Titles of the changed sections across all groups, in display order.
     */
    private fun TaskDetails.changed() = sectionGroups.flatMap { it.sections }.filter { it.isChanged }.map { it.title }

    /** An Avito ad; a task the customer changed (event 7: price and description before the update); a task the customer deleted, from its event (event 8). */
    @Test
    fun taskDetailsAvitoChangedAndDeleted() {
        val vm = kodein.instance<TaskDetailsViewModel>()
        val avito = vm.next { onLoadTask("av1", true) }.details()
        assertTrue(avito.isAvito)
        assertEquals("+79995550505", avito.contact)
        // Event 7's changes mark the price and both description sections.
        val changed = vm.next { onLoadTaskChanged("t6", "7") }.details()
        assertEquals(listOf("Стоимость задания", "Описание задания", "Дополнительное описание"), changed.changed())
        // Declining uses the same view model between loads, and its state is checked too.
        assertEquals(TaskDetailsState.Cancelled, vm.next { declineTask("t5") })
        // The deleted task is rebuilt from event 8 alone, keeping its displayed id.
        val deleted = vm.next { onLoadDeletedTask("8") }.details()
        assertTrue(deleted.isDeleted)
        assertEquals("EX-1013", deleted.idToShow)
    }

    /**
     * A new view model is resolved for each call; canceled asks for the cancelled receipt.
     */
    private fun receipt(id: String, canceled: Boolean = false): ReceiptState {
        val vm = kodein.instance<ReceiptViewModel>()
        vm.onLoadReceipt(id, canceled)
        return await { vm.events.replayCache.firstOrNull() }
    }

    @Test
    fun receiptShown() {
        val state = receipt("20abc7d1") as ReceiptState.DownloadSuccess
        // The receipt was written to a file that is not empty.
        assertTrue(state.file.length() > 0)
        // A cancelled receipt comes from its own address and is kept apart from the valid one.
        val canceled = receipt("20abc6f2", canceled = true) as ReceiptState.DownloadSuccess
        // The cancelled receipt must be a different file, so one download never overwrites the
        // other.
        assertTrue(canceled.file.length() > 0 && canceled.file != state.file)
    }

    /** A downloaded receipt is kept: it opens again with the backend gone. */
    @Test
    fun receiptCachedAfterDownload() {
        val first = receipt("20abc7d1") as ReceiptState.DownloadSuccess
        // With the server stopped, the second load can only succeed from the file the first load
        // kept.
        backend.stop()
        assertEquals(first.file, (receipt("20abc7d1") as ReceiptState.DownloadSuccess).file)
    }

    @Test
    fun receiptTheStandInLacks() {
        // An id the server does not know gives DownloadError instead of a file.
        assertTrue(receipt("no-such-receipt") is ReceiptState.DownloadError)
    }
}
