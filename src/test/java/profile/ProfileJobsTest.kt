/*
 * Runs profile-side jobs through view-models, repositories and paging sources built from the app's
 * Kodein and its named Retrofit instances, against a local BackendServer. Before signs in as the
 * seed's contractor by OTP with OtpSessionCreator and stores the session in the static
 * SessionInterceptor. After clears that session, removes the URL property and stops the server.
 * Results are read through next, which subscribes on the main dispatcher and idles Robolectric's
 * main looper. drop1 hides a SharedFlow's replayed values, so only the answer to the action
 * counts.
 */
package profile

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.session.OtpSessionCreator
import app.auth.session.SessionInterceptor
import app.bankaccount.BankAccountDetailsViewModel
import app.bankaccount.ProfileResult
import app.moneybox.ProfileApi
import app.moneybox.profileApiModule
import arrow.core.Either
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.events.EventsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import androidx.paging.PagingSource
import app.auth.session.CurrentUserRepository
import app.receipts.ReceiptFileStore
import app.receipts.ReceiptsRepository
import app.receipts2.DocumentsViewModel
import app.receipts2.DownloadEvent
import app.receipts2.ReceiptsSource
import app.tasks.TasksRepository
import receipts.CancelReceiptApi
import receipts.ReceiptMediaApi
import retrofit2.Retrofit
import tasks.TasksService
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.api.EventError
import details.EventDetailsEvent
import details.EventDetailsViewModel
import app.registration.RegistrationInteractor
import bindingerror.BindingErrorEvent
import bindingerror.BindingErrorViewModel
import npd.activities.ContractorActivitiesApi
import cities.client.CitiesApi
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.regions.api.ContractorRegion
import app.regions.ContractorRegionsApi
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import profile.edit.EditProfileViewModel
import profile.edit.NewProfileData
import profile.edit.ProfileEvent
import registration.di.RegistrationApi
import app.auth.session.SessionInteractor
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.profile.api.UserFullName
import kotlinx.coroutines.flow.filterNotNull
import money.format.formatRubles
import android.content.ClipData
import android.content.ClipboardManager
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import com.belbemex.bank.npd.profile.account.ClipBankData
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import moneybox.MoneyboxEnterCredentialsViewModel
import moneybox.MoneyboxState
import java.util.Date

/**
 * Profile jobs through their view models and the app's own Kodein and Retrofit, against the backend
 * stand-in, signed in as the seed's contractor by the app's OTP session creator.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    private lateinit var backend: BackendServer
    private lateinit var kodein: Kodein

    @Before
    fun signIn() {
        // The server starts before App's Kodein is first used below, so the app's clients are
        // built against this server's URL.
        backend = BackendServer(0).start()
        System.setProperty("npd.backend.url", backend.baseUrl)
        val app = ApplicationProvider.getApplicationContext<App>()
        // As at app start (splash), AppPreferences exists before SessionInteractor looks it up (see SignInViewModelsTest).
        app.kodein.direct.instance<storage.AppPreferences>()
        kodein = app.kodein
        // Both constructor arguments are resolved from the app's Kodein by their expected types.
        val creator = OtpSessionCreator(kodein.direct.instance(), kodein.direct.instance())
        runBlocking {
            assertTrue(creator.requestOtpPublic("+7 999 000-00-01") is Either.Right)
            val session = creator.verifyOtpPublic(backend.lastOtp("79990000001")!!)
            // The verified session goes into SessionInterceptor, so the repositories below act as
            // the signed-in contractor.
            SessionInterceptor.updateSession((session as Either.Right).value)
        }
    }

    @After
    fun stop() {
        SessionInterceptor.clearSession()
        // Clearing the property means no later test can reach this stopped server's URL.
        System.clearProperty("npd.backend.url")
        backend.stop()
    }

    /**
     * A fresh repository on each call, over the Kodein-provided dependency.
     */
    private fun repository() = ProfileRepository(kodein.direct.instance())

    private fun registrationInteractor() = with(kodein.direct) {
        RegistrationInteractor(instance(), instance(), instance(), instance(), instance())
    }

    /** Runs [action] and waits on the main looper (where viewModelScope runs) for [flow]'s next value. */
    private fun <T> next(flow: Flow<T>, action: () -> Unit): T {
        var result: Result<T>? = null
        // Dispatchers.Main.immediate runs the launch on the spot up to its first suspension, so
        // first() is already subscribed before action() runs. runCatching carries any failure back
        // to this thread.
        val job = CoroutineScope(Dispatchers.Main.immediate).launch { result = runCatching { flow.first() } }
        action()
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        job.cancel()
        // If the deadline passes with no value, result is still null and the !! throws.
        return result!!.getOrThrow()
    }

    @Test
    fun profileShowsNameInnStatusAndTaxThenLogsOut() {
        val vm = ProfileViewModel(repository(), kodein.direct.instance<SessionInteractor>())
        // The cast fails if any other load state comes first.
        val loaded = next(vm.uiEvents) { vm.loadData() } as ProfileLoadState.Loaded
        assertEquals(UserFullName("Иван", "Иванов", "Иванович"), loaded.profileData.userFullName)
        assertEquals("770123456789", loaded.profileData.inn)
        assertEquals(UserStatus.Healthy, loaded.profileData.userStatus)
        assertTrue(loaded.profileData.hasMoneybox && loaded.profileData.canConnectMoneybox)
        // filterNotNull skips the empty starting value. The empty action waits for the tax status
        // that loadData already asked for.
        val tax = next(vm.taxStatus.filterNotNull()) {}
        // Expected amounts go through formatRubles, so this checks the figures, not the
        // formatting.
        assertEquals(formatRubles(180.0), tax.amountOfUnpaid)
        assertEquals(formatRubles(4820.0), tax.amountOfBonus)

        assertTrue(next(vm.logoutEvents) { vm.logout() })
        // The session is dropped: the next call is refused as unauthorised.
        val refused = runCatching { runBlocking { repository().fetchProfile() } }.exceptionOrNull()
        // Once the session is gone, the call fails with Retrofit's HttpException carrying the
        // server's 401.
        assertEquals(401, (refused as retrofit2.HttpException).code())
    }

    @Test
    fun bankRequisitesAreLookedUpAndSaved() {
        val vm = BankAccountDetailsViewModel(repository(), backend.baseUrl)
        // drop1 skips the value the flow already holds, so the bank checked is the answer for BIK
        // "044525225".
        val bank = next(vm.bankImageFlow.drop1()) { vm.loadBankInfo("044525225") }!!
        // The icon link is the server's base URL plus a fixed path ending in the BIK and ".png".
        assertEquals(backend.baseUrl + "static/v1/transaction-icons/bank/044525225.png", bank.bankImageLink)
        assertTrue(bank.bankName.isNotBlank())
        // A BIK no bank starts with gives no bank, clearing the previous one.
        assertNull(next(vm.bankImageFlow.drop1()) { vm.loadBankInfo("999999999") })

        val saved = next(vm.profileFlow.drop1()) { vm.saveRequisites("044525225", "40702810000000000001") }
        val profile = (saved as ProfileResult.Success).profile
        assertEquals("40702810000000000001", profile.bankAccount)
        assertEquals("044525225", profile.bankCode)

        // Copied requisites are found also at the clip's very start and end.
        val app = ApplicationProvider.getApplicationContext<App>()
        // The clip is a BIK and an account separated by a space, with nothing before or after, to
        // cover matches at the clip's edges.
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "044525225 40817810099910004312"))
        assertEquals(ClipBankData("044525225", "40817810099910004312"), next(vm.clipBankDataFlow) { vm.parseClipboard(app) })
    }

    @Test // J16: the money box's success reaches the form once; the form shown again gets no earlier result
    fun moneyboxCredentialsSucceedOnce() {
        val vm = MoneyboxEnterCredentialsViewModel(kodein.direct.instance())
        // The same Date() serves as both dates, since only the success event is checked.
        val credentials = MoneyboxCredentials("4510123456", "г. Москва", Date(), "г. Москва, ул. Тверская, д. 1", Date())
        assertEquals(MoneyboxState.Success, next(vm.events) { vm.onEnterCredentials(credentials, PassportCountry.russia) })
        // An empty replay cache means a screen collecting again gets nothing to act on a second
        // time.
        assertTrue(vm.events.replayCache.isEmpty())
    }

    @Test
    fun editedRegionAndActivitiesAreSavedAndReachTheFilters() {
        val repository = repository()
        val filters = FilterRepository(registrationInteractor(), kodein.direct.instance(), repository)
        val vm = EditProfileViewModel(repository, filters)
        val loaded = next(vm.events) { vm.onLoadData() } as ProfileEvent.DataReceived
        // Region 50 and activity 8 are taken from the loaded lists, so the saved objects are the
        // ones the server sent.
        val region = loaded.data.cities.first { it.first.id == 50 }.first
        val activity = loaded.data.activities.flatMap { it.second }.first { it.id == 8 }

        val newData = NewProfileData("Иванов Иван Иванович", "770123456789", region, listOf(activity))
        assertEquals(ProfileEvent.ProfileSaved, next(vm.events.drop1()) { vm.onSaveProfile(newData, null) })
        val profile = runBlocking { repository.fetchProfile() } as Either.Right
        assertEquals(50, profile.value.region?.id)
        assertEquals(listOf(8), profile.value.activities.map { it.id })
        // The task filters follow the new region (its cities reset) and activities.
        val current = (runBlocking { filters.getCurrentFilters() } as Either.Right).value
        assertEquals(50, current.region?.id)
        // A changed region resets the filter's cities to an empty list.
        assertEquals(emptyList<Any>(), current.cities)
        assertEquals(listOf(8), current.activities.map { it.id })

        // A region the tax service doesn't know is refused with the backend's error, and nothing is saved.
        val unknown = newData.copy(region = ContractorRegion(id = 999, name = "Нет такого"))
        // Region 999 is refused with RegionNotFound, and the profile read back still holds region
        // 50.
        assertEquals(ProfileEvent.ProfileGetError(ProfileError.RegionNotFound), next(vm.events.drop1()) { vm.onSaveProfile(unknown, null) })
        assertEquals(50, (runBlocking { repository.fetchProfile() } as Either.Right).value.region?.id)
    }

    @Test
    fun bindErrorChecksAndResendsThroughTheTaxService() {
        val vm = BindingErrorViewModel(registrationInteractor())
        // Check first, then resend; each answer is read with drop1, so an earlier event cannot
        // pass for it.
        assertEquals(BindingErrorEvent.Bound, next(vm.events.drop1()) { vm.onCheckNpdStatus() })
        assertEquals(BindingErrorEvent.Completed, next(vm.events.drop1()) { vm.onSendBindRequest() })
        // The screen collecting again (as after a rotation) gets no earlier event to act on twice.
        assertTrue(vm.events.replayCache.isEmpty())
    }

    @Test
    fun eventDetailsOpenOrReportAMissingEvent() {
        val vm = EventDetailsViewModel(kodein.direct.instance())
        // Event 1 must open as an FnsEvent with that title; event 999 must give EventNotFound.
        val opened = next(vm.events) { vm.loadEventDetails(1) } as EventDetailsEvent.Success
        assertTrue(opened.event is EventViewObject.FnsEvent)
        assertEquals("Сообщение от ФНС", opened.event.title)
        assertEquals(EventDetailsEvent.Error(EventError.EventNotFound), next(vm.events.drop1()) { vm.loadEventDetails(999) })
    }

    @Test
    fun documentsListReceiptsAndDownloadOne() {
        // The named Retrofit binding is the one that sends the auth and session headers in HTTP
        // calls.
        val tasks = TasksRepository(kodein.direct.instance<Retrofit>("auth-header-and-session-header-in-http-calls").create(TasksService::class.java))
        val page = runBlocking {
            // The refresh starts with a null key and a load size of 30, with placeholders off.
            ReceiptsSource(tasks).load(PagingSource.LoadParams.Refresh(null, 30, false))
        } as PagingSource.LoadResult.Page
        val receipt = page.data.first { it.receiptId == "20abc7d1" }
        assertNull(receipt.receiptCancelledAt)
        assertTrue(page.data.any { it.receiptId == "20abc6f2" && it.receiptCancelledAt != null })
        // After invalidation the list reloads the page it shows (the middle one of three).
        val pages = listOf(null to 2, 1 to 3, 2 to null).map { (prev, next) -> PagingSource.LoadResult.Page(page.data, prev, next) }
        // The anchor position equals the first page's size, so it falls on the first item of the
        // middle page. The refresh key must be that page's key, 2, which lies between its prevKey
        // 1 and nextKey 3.
        assertEquals(2, ReceiptsSource(tasks).getRefreshKey(PagingState(pages, page.data.size, PagingConfig(30), 0)))

        val app = ApplicationProvider.getApplicationContext<App>()
        val receipts = ReceiptsRepository(
            kodein.direct.instance<Retrofit>("no-rpc-retrofit").create(ReceiptMediaApi::class.java),
            kodein.direct.instance<Retrofit>("auth-header-and-session-header-in-http-calls").create(CancelReceiptApi::class.java),
        )
        val vm = DocumentsViewModel(kodein, ReceiptFileStore(app), CurrentUserRepository(repository()), receipts)
        // Saves the active receipt; the file must not be empty.
        val saved = next(vm.getEvents()) { vm.downloadReceipt(receipt.receiptId, false) } as DownloadEvent.DownloadSuccess
        assertTrue(saved.file.length() > 0)
        // The cancelled receipt "20abc6f2", downloaded with true, must come back as a ".png" file.
        val cancelled = next(vm.getEvents()) { vm.downloadReceipt("20abc6f2", true) } as DownloadEvent.DownloadSuccess
        assertTrue(cancelled.file.name.endsWith(".png"))
    }

    /** The replayed last value is skipped, so the flow's next value is the answer to the action. */
    private fun <T> kotlinx.coroutines.flow.SharedFlow<T>.drop1(): Flow<T> {
        // Counts the replayed values when drop1 is called, before the action. That many values are
        // then skipped from the start of the collection, so with one replayed value the second
        // value collected is the first one passed on.
        val seen = replayCache.size
        return kotlinx.coroutines.flow.flow {
            var i = 0
            collect { if (i++ >= seen) emit(it) }
        }
    }

    @Test // J30: the FAQ's title, its sections in general.json's order and the style sheet, from the app's assets
    fun faqLoadsSectionsInOrder() {
        // Resolved from Kodein, so FaqViewModel reads the app's own assets.
        val viewModel = kodein.direct.instance<faq.FaqViewModel>()
        val data = next(viewModel.contentFlow) { viewModel.loadContent() }
        assertEquals("Вопросы и ответы", data.title)
        assertEquals("Налог на профессиональный доход", data.sections.first().title)
        // Exactly two sections, in the order general.json gives them.
        assertEquals(2, data.sections.size)
        assertTrue(data.sections.all { it.contents.isNotEmpty() } && data.stylesText.isNotBlank())
    }
}
