/*
 * Shows a bank-details screen that displays, adds or edits a BIK and a bank account number.
 * BankAccountContent picks one of three views from the profile fields and a local isOpen flag: an
 * empty prompt, a read-only summary, or the edit form. The summary and the edit form send a BIK to
 * bankImageAndNameLoadingHandle to look up the bank's name and logo, and they receive the results
 * through onSuccess and onError callbacks on that same handle. The edit form sends a
 * BankAccountInfo to saveLoadingHandle. When the save succeeds, the form closes and
 * onSaveSuccessful runs.
 */
package app.bankaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import ui.widget.button.BelbemexPrimaryButton
import ui.widget.button.BelbemexPrimaryProgressButton
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import com.belbemex.bank.npd.profile.account.BankAccountInfo
import com.belbemex.bank.npd.profile.account.BankImageAndName
import com.belbemex.bank.npd.profile.account.ClipBankData
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.R
import grouping.formatAccount
import grouping.formatBik
import state.StateConsumer
import ui.input.UiKitInput
import mask.accountMask
import mask.bikMask
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.widget.button.BelbemexTextButton
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText

@Composable
fun BankAccountContent(
    profile: ProfileResponse,
    bankImageAndNameLoadingHandle: StateConsumer<String, BankImageAndName, Unit>,
    saveLoadingHandle: StateConsumer<BankAccountInfo, Unit, Unit>,
    clipBankData: ClipBankData? = null,
    imageLoader: ImageLoader,
    onSaveSuccessful: () -> Unit,
    onBackButtonClicked: () -> Unit,
) {
    // Edit-mode flag kept in remembered local state, so the back button and a successful save can
    // switch views without leaving the screen.
    var isOpen by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.background(Color.White),
    ) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.bank_account_title),
            onBackClick = {
                if (isOpen) {
                    isOpen = false
                } else {
                    onBackButtonClicked()
                }
            },
        )

        // Branch order matters: the empty branch also needs !isOpen, so a profile without
        // requisites still reaches the edit form once isOpen is true. For example, a null
        // bankAccount with isOpen false shows the prompt, and tapping add switches to the form.
        // The else branch is reached only when both fields are non-blank, which the checkNotNull
        // calls in BankAccountRequisites depend on.
        when {
            (profile.bankAccount.isNullOrBlank() || profile.bankCode.isNullOrBlank()) && !isOpen -> {
                BankAccountNoRequisitesContent(onOpen = { isOpen = true })
            }

            isOpen -> BankAccountEditRequisites(
                profile = profile,
                bankImageAndNameLoadingHandle = bankImageAndNameLoadingHandle,
                saveLoadingHandle = saveLoadingHandle,
                clipBankData = clipBankData,
                imageLoader = imageLoader,
                onSaved = {
                    isOpen = false
                    onSaveSuccessful()
                },
            )

            else -> {
                BankAccountRequisites(
                    profile = profile,
                    bankImageAndNameLoadingHandle = bankImageAndNameLoadingHandle,
                    imageLoader = imageLoader,
                    onEdit = { isOpen = true },
                )
            }
        }
    }
}

@Composable
private fun BankAccountEditRequisites(
    profile: ProfileResponse,
    bankImageAndNameLoadingHandle: StateConsumer<String, BankImageAndName, Unit>,
    saveLoadingHandle: StateConsumer<BankAccountInfo, Unit, Unit>,
    clipBankData: ClipBankData? = null,
    imageLoader: ImageLoader?,
    onSaved: () -> Unit,
) {
    // bankName and bankImageLink hold the last lookup result; the field counts as successful only
    // when both are set and bikError is null.
    var bankName by remember { mutableStateOf<String?>(null) }
    var bankImageLink by remember { mutableStateOf<String?>(null) }
    var bikError: UiText? by remember { mutableStateOf(null) }
    // Drives the progress state of the save button; set on click and cleared by either save
    // callback.
    var isSaving by remember { mutableStateOf(false) }
    var accountError: UiText? by remember { mutableStateOf(null) }

    // Fields start from the saved profile values, or empty when those are null.
    var bik by remember { mutableStateOf(profile.bankCode ?: "") }
    var account by remember { mutableStateOf(profile.bankAccount ?: "") }

    // Runs once when the form enters composition, so a profile that already holds a full BIK shows
    // its bank at once.
    LaunchedEffect(true) {
        // A complete BIK has 9 digits
        if (bik.length == 9) {
            bankImageAndNameLoadingHandle.emit(bik)
        } else {
            bikError = null
            bankName = null
        }
    }

    // These handlers are registered in the composable body, so they run again on each
    // recomposition; their lambdas write into this form's remembered state.
    bankImageAndNameLoadingHandle.onSuccess {
        bankName = it.bankName
        bankImageLink = it.bankImageLink
        bikError = null
    }
    bankImageAndNameLoadingHandle.onError {
        // An error is set only when none is shown yet, and it also clears the bank name and logo so
        // the success mark drops.
        if (bikError == null) {
            bikError = UiText(R.string.bank_bik_not_found)
            bankName = null
            bankImageLink = null
        }
    }

    // Either save outcome ends the progress state; only success closes the form through onSaved.
    saveLoadingHandle.onError {
        isSaving = false
    }
    saveLoadingHandle.onSuccess {
        isSaving = false
        onSaved()
    }

    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 15.dp)
            .fillMaxSize()
            .verticalScroll(scrollState),
    ) {
        UiKitInput(
            modifier = Modifier.fillMaxWidth(),
            hint = UiText(R.string.bank_bik_hint),
            value = bik,
            label = UiText(R.string.bik),
            description = bankName?.fromText(),
            error = bikError,
            onValueChange = {
                if (it.length <= 9 && it.all { char -> char.isDigit() }) {
                    bik = it
                }
                if (bik.length == 9) {
                    // A complete BIK triggers a lookup; the result reaches the onSuccess or
                    // onError handler above.
                    bankImageAndNameLoadingHandle.emit(bik)
                } else {
                    // Any BIK shorter than 9 digits clears the bank name, logo and error, so a stale
                    // bank never stays next to a partial code.
                    bikError = null
                    bankName = null
                    bankImageLink = null
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            mask = bikMask(),
            trailingIcon = {
                if (imageLoader != null) {
                    // The logo appears only when an ImageLoader is given; with no link yet, the
                    // painter gets an empty string as its model.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = bankImageLink ?: "",
                            imageLoader = imageLoader,
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(35.dp)
                            .clip(CircleShape)
                            .zIndex(10f),
                    )
                }
            },
            success = bikError == null && bankImageLink != null && bankName != null,
        )

        Spacer(modifier = Modifier.height(30.dp))

        UiKitInput(
            modifier = Modifier.fillMaxWidth(),
            hint = UiText(R.string.bank_account_hint),
            value = account,
            label = UiText(R.string.bank_account),
            error = accountError,
            onValueChange = {
                if (it.length <= 20 && it.all { char -> char.isDigit() }) {
                    account = it
                    accountError = null
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            mask = accountMask(),
        )

        // The paste button shows only when clipboard data exists and differs from both current
        // fields. If the clipboard BIK equals the typed BIK, the button stays hidden even when the
        // accounts differ.
        if (clipBankData != null && clipBankData.bik != bik && clipBankData.account != account) {
            Spacer(modifier = Modifier.height(30.dp))
            // Pasting sets both fields directly, bypassing the digit and length checks in
            // onValueChange, and starts a bank lookup for the pasted BIK.
            BelbemexTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = UiText(R.string.bank_paste_from_clip),
                style = TextStyleSize.TS500_M,
                textAlign = TextAlign.Center,
                onClick = {
                    bik = clipBankData.bik
                    account = clipBankData.account
                    bankImageAndNameLoadingHandle.emit(bik)
                },
            )
        }

        // The weighted spacer takes the remaining height, pushing the save button to the bottom of
        // the column.
        Spacer(modifier = Modifier.weight(1f))

        // Save is enabled only for a 9-digit BIK and a 20-digit account; a successful bank lookup
        // is not required. isSaving is set before the emit, so the progress indicator shows until
        // a save callback clears it.
        BelbemexPrimaryProgressButton(
            modifier = Modifier.fillMaxWidth(),
            text = UiText(R.string.save),
            onClick = {
                isSaving = true
                saveLoadingHandle.emit(BankAccountInfo(bik, account))
            },
            enabled = bik.length == 9 && account.length == 20,
            isLoading = isSaving,
        )
    }
}

/**
 * Empty state shown when the profile has no BIK or account; its button calls onOpen to switch to
 * the edit form.
 */
@Composable
private fun BankAccountNoRequisitesContent(onOpen: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 15.dp)
            .fillMaxSize(),
    ) {
        val (image, hint, button) = createRefs()
        // The guideline sits at half the height, and the image's bottom is linked to it, so the
        // picture ends at the vertical centre while the hint and button stack below it.
        val guideline = createGuidelineFromTop(0.5f)

        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_empty_tasks),
            contentDescription = null,
            modifier = Modifier
                .size(160.dp)
                .constrainAs(image) {
                    bottom.linkTo(guideline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        )

        StyledText(
            modifier = Modifier.constrainAs(hint) {
                // Each element is linked to the bottom of the one above, with horizontal centring
                // from both parent edges.
                top.linkTo(image.bottom, margin = 40.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = UiText(R.string.add_requisites_hint),
            style = TextStyleSize.TS400_M,
            textAlign = TextAlign.Center,
        )

        BelbemexTextButton(
            modifier = Modifier.constrainAs(button) {
                top.linkTo(hint.bottom, margin = 30.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = UiText(R.string.add_requisites),
            style = TextStyleSize.TS500_L,
            textAlign = TextAlign.Center,
            onClick = { onOpen() },
        )
    }
}

/**
 * Read-only summary of saved requisites, with a bank name and logo added once a lookup succeeds.
 */
@Composable
private fun BankAccountRequisites(
    profile: ProfileResponse,
    bankImageAndNameLoadingHandle: StateConsumer<String, BankImageAndName, Unit>,
    imageLoader: ImageLoader,
    onEdit: () -> Unit,
) {
    // Null until the lookup succeeds; while null, the logo and bank-name row stay hidden.
    var bankInfo by remember { mutableStateOf<BankImageAndName?>(null) }
    val scrollState = rememberScrollState()

    // Keyed on profile, so it runs again when a new profile arrives. The success handler is
    // registered before the emit, so that lookup's result fills bankInfo. No error handler is set
    // here, so a failed lookup leaves bankInfo as it was.
    LaunchedEffect(profile) {
        bankImageAndNameLoadingHandle.onSuccess { bankInfo = it }
        bankImageAndNameLoadingHandle.emit(profile.bankCode ?: "")
    }

    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 15.dp)
            .fillMaxSize()
            .verticalScroll(scrollState),
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column {
                StyledText(
                    text = UiText(R.string.bik),
                    color = MaterialTheme.colors.onSurface,
                    style = TextStyleSize.TS500_S,
                )
                Spacer(modifier = Modifier.height(2.dp))
                // checkNotNull throws on a null bankCode; BankAccountContent only shows this view
                // when both fields are non-blank.
                StyledText(
                    text = formatBik(checkNotNull(profile.bankCode)),
                    style = TextStyleSize.TS500_M,
                )
            }

            // The logo is aligned to the end of the same Box that holds the BIK column, so it sits
            // on the BIK row.
            if (bankInfo != null) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = bankInfo?.bankImageLink ?: "",
                        imageLoader = imageLoader,
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(35.dp)
                        .clip(CircleShape)
                        .align(Alignment.CenterEnd),
                )
            }
        }

        Spacer(modifier = Modifier.height(30.dp))
        StyledText(text = UiText(R.string.bank_account), style = TextStyleSize.TS400_S)
        Spacer(modifier = Modifier.height(2.dp))
        // Same non-null requirement as the BIK: a null bankAccount would throw here.
        StyledText(
            text = formatAccount(checkNotNull(profile.bankAccount)),
            style = TextStyleSize.TS400_M,
        )

        // The bank-name row appears only after a successful lookup.
        if (bankInfo != null) {
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(text = UiText(R.string.bank_name), style = TextStyleSize.TS400_S)
            Spacer(modifier = Modifier.height(2.dp))
            StyledText(
                text = (bankInfo?.bankName ?: "").fromText(),
                style = TextStyleSize.TS400_M,
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Edit hands control back to BankAccountContent, which sets isOpen and shows the form
        // prefilled from the profile.
        BelbemexPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = UiText(R.string.edit),
            onClick = onEdit,
        )
    }
}
