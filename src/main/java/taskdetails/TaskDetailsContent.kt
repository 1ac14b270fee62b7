/*
 * Renders one task's detail screen and funnels every user action into a single StateConsumer of
 * TaskAction. TaskDetailsContent owns the sheet state, a coroutine scope and the loading flag, and
 * passes them down. The header and section list only display the task and forward contact clicks.
 * The footer picks its buttons from the task's state and either emits an action or opens the
 * sheet. The sheet content emits a cancel or decline action and hides when the handle reports an
 * outcome. No task data is kept here, so a new TaskDetails from the caller redraws everything.
 */
package taskdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.widget.button.BelbemexPrimaryProgressButton
import ui.widget.button.BelbemexSecondaryButton
import app.npd.CalendarResources
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.receipts.api.ReceiptCancellationReason
import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsFieldType
import com.belbemex.bank.npd.tasks.details.TaskDetailsSection
import com.belbemex.bank.npd.tasks.details.TaskDetailsSectionGroup
import app.calendar.months.toFullDateString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import link.ContactLink
import state.StateConsumer
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import app.tasks3.toStatusSection
import theme.Accent
import theme.ColorPalette
import theme.DividerColor
import ui.text.UiText
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.fromText
import app.npd.widget.NpdBottomSheet
import app.npd.widget.CheckImage

/**
 * Hosts the task screen inside a modal bottom sheet. One loading flag, fed by the action handle,
 * drives the progress state of both the footer buttons and the receipt-cancel sheet, so a running
 * action shows on whichever is visible.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TaskDetailsContent(
    task: TaskDetails,
    userStatus: UserStatus,
    onBackButtonClick: () -> Unit,
    actionHandle: StateConsumer<TaskAction, Unit, Unit>,
    onContactClick: () -> Unit = {}
) {
    // The sheet starts hidden. It is opened only by the "can't complete" and "decline receipt"
    // footer buttons, through the coroutine scope below.
    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // Showing and hiding the sheet suspend, so clicks here and listeners in the sheet content
    // launch them in this scope, which ends when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The flag is not keyed on task, so it survives a new task object, and a running action keeps
    // its spinner across the change.
    val isAnimationSpinning = remember { mutableStateOf(false) }

    // Keyed on task, so these callbacks are registered again whenever a different task object
    // arrives. Loading sets the flag, and success or error clears it, so the spinner stops however
    // the action ends.
    LaunchedEffect(key1 = task) {
        // Listeners are only ever added: each new task adds three more, and the older ones stay
        // registered, writing the same values to this same flag.
        actionHandle.onSuccess {
            isAnimationSpinning.value = false
        }

        actionHandle.onError {
            isAnimationSpinning.value = false
        }

        // onLoading fires inside emit before the action reaches onStateConsume, so the spinner is
        // already on when the work starts.
        actionHandle.onLoading {
            isAnimationSpinning.value = true
        }
    }

    // Both slots read isAnimationSpinning.value during composition, so one change to the flag
    // recomposes the page and the sheet together.
    NpdBottomSheet(
        sheetContent = {
            TaskDetailsBottomSheet(
                task,
                scope,
                state,
                actionHandle,
                isLoading = isAnimationSpinning.value
            )
        },
        sheetState = state,
        content = {
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            ) {
                // Deleted tasks use a separate title format, both built from idToShow.
                BelbemexNavigationBar(
                    icon = ToolBarIcon.back(),
                    title = if (task.isDeleted) {
                        UiText(
                            R.string.task_id_format_deleted,
                            task.idToShow
                        )
                    } else {
                        UiText(R.string.task_id_format, task.idToShow)
                    },
                    onBackClick = onBackButtonClick
                )
                // The padding comes after verticalScroll, so the 15dp bottom inset scrolls with
                // the content and ends the scrollable area.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(bottom = 15.dp)
                ) {
                    // onContactClick is passed positionally to TaskHeader. It also ends up on
                    // every contact section click.
                    TaskHeader(
                        task = task,
                        userStatus = userStatus,
                        isAvito = task.isAvito,
                        onContactClick
                    )
                    // Groups render in the order task.sectionGroups gives them, right after the
                    // header's two fixed rows.
                    TaskSectionsList(task.sectionGroups, onContactClick)
                    // Only non-Avito tasks get a footer. The spacer keeps at least 15dp between
                    // the sections and the buttons.
                    if (!task.isAvito) {
                        Spacer(
                            Modifier
                                .weight(1f)
                                .heightIn(min = 15.dp)
                        )
                        // Take-in-job, done and download emit at once and turn on the spinner
                        // through onLoading. Can't-complete and receipt-decline only show the
                        // sheet, and TaskDetailsBottomSheet decides from the task which content
                        // that sheet holds.
                        TaskFooter(
                            task = task,
                            userStatus = userStatus,
                            onTakeInJobClick = { actionHandle.emit(TaskAction.TakeInJob) },
                            onCantCompleteClick = { scope.launch { state.show() } },
                            onTaskDoneClick = { actionHandle.emit(TaskAction.Done) },
                            onDownloadReceiptClick = {
                                actionHandle.emit(TaskAction.DownloadReceipt(task))
                            },
                            onReceiptDeclineClick = { scope.launch { state.show() } },
                            isLoading = isAnimationSpinning.value
                        )
                    }
                }
            }
        }
    )
}

/**
 * Only the receipt-cancel content takes isLoading, so the decline content shows no progress while
 * Decline runs; the footer's primary button still does.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TaskDetailsBottomSheet(
    task: TaskDetails,
    scope: CoroutineScope,
    state: ModalBottomSheetState,
    actionHandle: StateConsumer<TaskAction, Unit, Unit>,
    isLoading: Boolean
) {
    // The sheet content depends on task state: a done-and-paid task offers receipt cancellation,
    // and every other task gets the decline dialog. The same footer buttons therefore open
    // different sheets.
    if (task.isDoneAndPaid()) {
        // If the task moves into or out of done-and-paid, one content leaves composition and the
        // other enters, and the entering one registers its hide listeners again.
        CancelReceiptBottomSheetContent(
            state,
            scope,
            actionHandle,
            isLoading = isLoading
        )
    } else {
        DeclineTaskBottomSheetContent(state, scope, actionHandle)
    }
}

/**
 * Header column: an optional card, then two rows that every task gets, the creation date and the
 * status.
 */
@Composable
private fun TaskHeader(
    task: TaskDetails,
    userStatus: UserStatus,
    isAvito: Boolean,
    onContactClick: () -> Unit
) {
    Column {
        // For example, a task with isAvito false that is done but not confirmed, seen by a NotNpd
        // user, gets the done-not-confirmed hint, provided none of the paid checks above holds.
        val hint = when {
            // The first matching branch wins: a cancelled receipt shows its hint, and any other
            // non-Avito task that is done and paid shows none.
            !isAvito && task.isDoneAndPaid() && task.receiptData?.receiptCancelledAt != null ->
                stringResource(R.string.task_hint_receipt_cancelled)

            // A null from this branch ends the when, so no user-status hint is tried, yet the
            // deleted notice below can still show.
            !isAvito && task.isDoneAndPaid() -> null

            // Without parentheses, && binds tighter than ||. The payment-in-progress and
            // payment-started checks therefore apply to Avito tasks too.
            !isAvito && task.isDoneAndPaid() || task.isDoneAndPaymentInProgress() || task.isDoneAndPaymentStarted() ->
                stringResource(R.string.task_hint_paid)

            !isAvito && task.isDoneConfirmedNotPaid() ->
                stringResource(R.string.task_hint_done_confirmed)

            !isAvito && task.isDoneNotConfirmed() ->
                stringResource(R.string.task_hint_done_not_confirmed)

            !isAvito && task.isWaitingForInWork() ->
                stringResource(R.string.task_hint_waiting_for_confirmation)

            // User-status hints come only after the task-state hints, so a task-state hint hides
            // any account problem.
            userStatus == UserStatus.NotNpd ->
                stringResource(R.string.action_not_npd_task_details)

            userStatus == UserStatus.NotConnected ->
                stringResource(R.string.action_not_connected_task_details)

            // Any other status, Healthy included, reaches else and gives no hint.
            userStatus == UserStatus.NoRequisites ->
                stringResource(R.string.action_no_requisites_task_details)

            else -> null
        }

        // A hint takes precedence over the deleted-task notice. A deleted task shows its notice
        // only when no hint was chosen.
        if (hint != null) {
            // The outer padding spaces the card from the screen edges and the inner padding insets
            // the text. The background sits between them, so only the inner area is tinted.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 15.dp)
                    .background(ColorPalette.hintBackground, MaterialTheme.shapes.medium)
                    .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                // hint is already a resolved String from stringResource, so it goes through
                // fromText rather than a resource id.
                StyledText(
                    text = fromText(hint),
                    style = TextStyleSize.TS500_S
                )
            }
            // The spacer comes only with a card; without one, the creation row follows directly.
            Spacer(modifier = Modifier.height(15.dp))
        } else if (task.isDeleted) {
            // This uses the same card modifiers as the hint, so the two look alike.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 15.dp)
                    .background(ColorPalette.hintBackground, MaterialTheme.shapes.medium)
                    .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                // This choice and the link below both test isBlank, so a contact of only spaces
                // counts as none: the no-contact wording shows and no link appears.
                StyledText(
                    text = if (task.contact.isBlank()) {
                        UiText(R.string.task_deleted_hint_no_contact)
                    } else {
                        UiText(R.string.task_deleted_hint)
                    },
                    style = TextStyleSize.TS500_S
                )
                if (!task.contact.isBlank()) {
                    // The link shows the contact text as given and reuses onContactClick, the same
                    // callback contact sections use.
                    ContactLink(
                        text = fromText(task.contact),
                        style = TextStyleSize.TS500_S,
                        onClick = onContactClick
                    )
                }
            }
            Spacer(modifier = Modifier.height(15.dp))
        }

        // fieldType is not passed here, so whatever TaskDetailsSection takes by default decides,
        // in TaskSectionItem, whether onContactClick can fire from this row.
        TaskSectionItem(
            modifier = Modifier.fillMaxWidth(),
            section = TaskDetailsSection(
                title = "Создано",
                value = task.creationDate.toFullDateString(CalendarResources.monthNames)
            ),
            onClick = onContactClick
        )
        // Like every row, the status row gets onContactClick, which fires only if its field type
        // is Contact.
        TaskSectionItem(
            modifier = Modifier.fillMaxWidth(),
            section = task.toStatusSection(),
            onClick = onContactClick
        )
    }
}

/**
 * Apart from receipt download, every button needs UserStatus.Healthy to be enabled. Only primary
 * buttons show progress, since the secondary ones get no isLoading.
 */
@Composable
private fun TaskFooter(
    task: TaskDetails,
    userStatus: UserStatus,
    onTakeInJobClick: () -> Unit,
    onCantCompleteClick: () -> Unit,
    onTaskDoneClick: () -> Unit,
    onDownloadReceiptClick: () -> Unit,
    onReceiptDeclineClick: () -> Unit,
    isLoading: Boolean
) {
    // Deleted is checked first, so a deleted task never gets action buttons, whatever other state
    // it reports. A task matching no branch renders no footer.
    when {
        // Unit draws nothing; the branch exists to stop the checks below.
        task.isDeleted -> Unit

        // The task predicates are tried in order, so a task matching more than one gets the first
        // matching branch's buttons.
        task.isFree() -> {
            BelbemexPrimaryProgressButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp),
                text = UiText(R.string.take_in_job),
                onClick = onTakeInJobClick,
                enabled = userStatus == UserStatus.Healthy,
                isLoading = isLoading
            )
        }

        // Done emits an action; can't-complete opens the sheet, which for a task that is not done
        // and paid holds the decline dialog.
        task.isInWork() -> {
            BelbemexPrimaryProgressButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp),
                text = UiText(R.string.task_done),
                onClick = onTaskDoneClick,
                enabled = userStatus == UserStatus.Healthy,
                isLoading = isLoading
            )
            Spacer(modifier = Modifier.height(15.dp))
            BelbemexSecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp),
                onClick = onCantCompleteClick,
                text = UiText(R.string.cant_complete_task),
                enabled = userStatus == UserStatus.Healthy
            )
        }

        // The only button offered while waiting opens the sheet and emits nothing, yet as a
        // primary button it still shows the shared spinner.
        task.isWaitingForInWork() -> {
            BelbemexPrimaryProgressButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp),
                text = UiText(R.string.cant_complete_task),
                onClick = onCantCompleteClick,
                enabled = userStatus == UserStatus.Healthy,
                isLoading = isLoading
            )
        }

        // Both sub-branches show the same download button; only the decline button depends on
        // receiptCancelledAt.
        task.isDoneAndPaid() -> {
            val receiptData = task.receiptData
            // A null receiptData counts as not cancelled, so both download and decline are
            // offered. Downloading a receipt is never gated on user status.
            if (receiptData?.receiptCancelledAt == null) {
                BelbemexPrimaryProgressButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    text = UiText(R.string.download_receipt),
                    onClick = onDownloadReceiptClick,
                    isLoading = isLoading
                )

                // For a done-and-paid task, the sheet holds the receipt-cancel content with its
                // reason choice.
                BelbemexSecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    onClick = onReceiptDeclineClick,
                    text = UiText(R.string.task_receipt_decline),
                    enabled = userStatus == UserStatus.Healthy
                )
            } else {
                // A cancelled receipt can still be downloaded but not declined again.
                BelbemexPrimaryProgressButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    text = UiText(R.string.download_receipt),
                    onClick = onDownloadReceiptClick,
                    isLoading = isLoading
                )
            }
        }
    }
}

/**
 * Every section in every group calls the same onSectionClick.
 */
@Composable
private fun TaskSectionsList(
    sectionGroups: List<TaskDetailsSectionGroup>,
    onSectionClick: () -> Unit
) {
    Column {
        // A divider is drawn before each group, including the first, so there is none after the
        // last group.
        sectionGroups.forEach { sectionGroup ->
            Divider(
                modifier = Modifier.padding(vertical = 10.dp),
                color = DividerColor,
                thickness = 1.dp
            )
            TaskSectionGroup(sectionGroup, onSectionClick = onSectionClick)
        }
    }
}

/**
 * The header shows only when it is non-null, and sections failing the non-blank check are skipped,
 * so a group can render as a header alone or as nothing at all.
 */
@Composable
private fun TaskSectionGroup(
    sectionGroup: TaskDetailsSectionGroup,
    onSectionClick: () -> Unit
) {
    Column {
        sectionGroup.header?.let { text ->
            StyledText(
                modifier = Modifier.padding(20.dp),
                text = fromText(text),
                style = TextStyleSize.TS500_XL
            )
        }

        // Both title and value must be non-blank, e.g. a section whose value is " " is dropped
        // even if it has a title.
        sectionGroup.sections.forEach { section ->
            if (section.value.isNotBlank() && section.title.isNotBlank()) {
                TaskSectionItem(
                    modifier = Modifier.fillMaxWidth(),
                    section = section,
                    onClick = onSectionClick
                )
            }
        }
    }
}

/**
 * The title always uses the primary colour; only the value takes the field type's colour.
 */
@Composable
private fun TaskSectionItem(
    modifier: Modifier = Modifier,
    section: TaskDetailsSection,
    onClick: () -> Unit
) {
    // Sections flagged as changed are highlighted with the Accent background.
    val background =
        if (section.isChanged) Accent else Color.Transparent

    // Only Contact fields are clickable. All other field types differ only in value colour.
    val (textColor: Color, innerModifier: Modifier) = when (section.fieldType) {
        TaskDetailsFieldType.Plain -> ColorPalette.secondary to Modifier
        TaskDetailsFieldType.Contact -> ColorPalette.brand to Modifier.clickable {
            onClick()
        }

        // StatusNormal shares Plain's secondary colour, while success and error have their own
        // colours.
        TaskDetailsFieldType.StatusNormal -> ColorPalette.secondary to Modifier
        TaskDetailsFieldType.StatusSuccess -> ColorPalette.success to Modifier
        TaskDetailsFieldType.StatusError -> ColorPalette.error to Modifier
    }

    // then(innerModifier) follows the background, so the click area covers the whole tinted row,
    // both 15dp spacers included.
    Column(
        modifier = modifier
            .background(background)
            .then(innerModifier)
    ) {
        Spacer(modifier = Modifier.height(15.dp))
        StyledText(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            text = fromText(section.title),
            color = ColorPalette.primary,
            style = TextStyleSize.TS400_S
        )
        // 2dp separates the title from the value; the 15dp spacers above and below set the row's
        // spacing.
        Spacer(modifier = Modifier.height(2.dp))
        StyledText(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            text = fromText(section.value),
            color = textColor,
            style = TextStyleSize.TS500_M
        )
        Spacer(modifier = Modifier.height(15.dp))
    }
}

/**
 * The user picks one of two reasons, and the button emits CancelReceipt with it. The sheet then
 * closes through the handle's outcome listeners, not through the button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CancelReceiptBottomSheetContent(
    state: ModalBottomSheetState,
    scope: CoroutineScope,
    actionHandle: StateConsumer<TaskAction, Unit, Unit>,
    isLoading: Boolean
) {
    // This hides the sheet on success or error of whatever action the shared handle runs next, not
    // only the cancellation. It registers once each time this content enters composition.
    LaunchedEffect(Unit) {
        actionHandle.onError {
            // hide suspends, so it is launched in the scope passed from TaskDetailsContent rather
            // than run inside the listener.
            scope.launch {
                state.hide()
            }
        }

        actionHandle.onSuccess {
            scope.launch {
                state.hide()
            }
        }
    }

    // 0 means no reason chosen, 1 a registration mistake and 2 a refund. Tapping a row replaces
    // the previous choice, so at most one check mark shows.
    var reasonSelection by remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        StyledText(
            modifier = Modifier.padding(bottom = 15.dp),
            text = UiText(R.string.task_receipt_decline_title),
            style = TextStyleSize.TS500_M
        )

        // The text takes all spare width, so the check mark sits at the right edge, and it appears
        // only for the selected reason.
        Row(
            modifier = Modifier.padding(vertical = 15.dp)
        ) {
            StyledText(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // Tapping the selected reason again keeps it; the choice returns to 0 only
                        // when this content leaves composition.
                        reasonSelection = 1
                    },
                text = UiText(R.string.task_receipt_decline_reason_mistake),
                style = TextStyleSize.TS400_L
            )
            if (reasonSelection == 1) {
                CheckImage(modifier = Modifier.padding(start = 20.dp, end = 2.dp))
            }
        }

        Row(
            modifier = Modifier.padding(vertical = 15.dp)
        ) {
            StyledText(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // Sets 2, which the button maps to REFUND.
                        reasonSelection = 2
                    },
                text = UiText(R.string.task_receipt_decline_reason_refund),
                style = TextStyleSize.TS400_L
            )
            if (reasonSelection == 2) {
                CheckImage(modifier = Modifier.padding(start = 20.dp, end = 2.dp))
            }
        }

        // A fixed 100dp gap above the button, whatever the screen height.
        Spacer(modifier = Modifier.height(100.dp))

        // The button stays disabled until a reason is picked, and onClick checks again. Any
        // non-zero value other than 1 maps to REFUND.
        BelbemexPrimaryProgressButton(
            modifier = Modifier.fillMaxWidth(),
            text = UiText(R.string.cancel_receipt),
            onClick = {
                if (reasonSelection != 0) {
                    // For example, 1 emits CancelReceipt(REGISTRATION_MISTAKE) and 2 emits
                    // CancelReceipt(REFUND); emit first turns on the shared spinner through
                    // onLoading.
                    actionHandle.emit(
                        TaskAction.CancelReceipt(
                            if (reasonSelection == 1) ReceiptCancellationReason.REGISTRATION_MISTAKE
                            else ReceiptCancellationReason.REFUND
                        )
                    )
                }
            },
            enabled = reasonSelection != 0,
            isLoading = isLoading
        )
    }
}

/**
 * Takes no loading flag, so nothing in this content shows progress. Its three options are text
 * buttons, two that dismiss and one that confirms.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeclineTaskBottomSheetContent(
    state: ModalBottomSheetState,
    scope: CoroutineScope,
    actionHandle: StateConsumer<TaskAction, Unit, Unit>
) {
    // Same hide-on-outcome wiring as the cancel sheet, keyed on a constant, so it runs once per
    // entry into composition.
    LaunchedEffect(true) {
        actionHandle.onSuccess {
            scope.launch {
                state.hide()
            }
        }

        actionHandle.onError {
            scope.launch {
                state.hide()
            }
        }
    }

    // Only horizontal padding is set; the 30dp spacers at the top and bottom give the vertical
    // space.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(30.dp))

        StyledText(
            text = UiText(R.string.task_decline_title),
            color = ColorPalette.primary,
            style = TextStyleSize.TS400_M
        )

        Spacer(modifier = Modifier.height(15.dp))

        // This option only hides the sheet and performs no task action.
        TextButton(
            onClick = {
                scope.launch {
                    state.hide()
                }
            }
        ) {
            StyledText(
                text = UiText(R.string.task_decline_maybe),
                color = ColorPalette.primary,
                style = TextStyleSize.TS400_M
            )
        }

        Spacer(modifier = Modifier.height(15.dp))

        // This is the only option here that performs an action. The sheet then closes through the
        // success or error callbacks registered above, not directly.
        TextButton(
            onClick = {
                actionHandle.emit(TaskAction.Decline)
            }
        ) {
            // The confirming option is drawn in the secondary colour, the dismissing ones in
            // primary.
            StyledText(
                text = UiText(R.string.task_decline_yes),
                color = ColorPalette.secondary,
                style = TextStyleSize.TS400_M
            )
        }

        Spacer(modifier = Modifier.height(15.dp))

        // The divider sets the last dismissing option apart; only that option fills the width.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = DividerColor
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Like the first option, this only hides the sheet.
        TextButton(
            onClick = {
                scope.launch {
                    state.hide()
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            StyledText(
                text = UiText(R.string.task_decline_option),
                color = ColorPalette.primary,
                style = TextStyleSize.TS400_M
            )
        }

        Spacer(modifier = Modifier.height(30.dp))
    }
}
