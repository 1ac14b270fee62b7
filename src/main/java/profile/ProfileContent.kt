/*
 * Draws a profile screen from a ProfileData: a fixed header row with the title and an edit icon,
 * then a scrolling column with an optional status notice, an identity card, an optional tax block,
 * navigation rows, a logout button and a version label. userStatus drives most of the branching:
 * which notice appears, whether the edit icon, identity card and account row show, and which marks
 * the card displays. ProfileSection draws each navigation row, and TaxSection stacks TaxWidget
 * blocks for the tax amounts. The screen holds no state of its own beyond remembered interaction
 * sources and the scroll position.
 */
@file:Suppress("DEPRECATION_ERROR")
package profile

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.ProfileData
import com.belbemex.bank.npd.profile.ProfileTaxStatus
import com.belbemex.bank.npd.profile.UserStatus
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText
import ui.widget.button.NegativeMark
import ui.widget.button.PositiveMark
import ui.widget.button.BelbemexPrimaryButton
import icons.AppIcon
import ui.widget.notice.Notice
import ui.widget.notice.NoticeType

/**
 * Every tap is reported through onProfileAction as a ProfileAction value: Edit, StatusNotice,
 * Account, Documents, Faq, Feedback, Moneybox or Logout. The caller tells the taps apart only by
 * these values.
 */
@Composable
fun ProfileContent(
    padding: PaddingValues = PaddingValues(0.dp),
    profileData: ProfileData,
    taxStatus: ProfileTaxStatus? = null,
    onProfileAction: (ProfileAction) -> Unit,
) {
    // Computed once and reused by the identity card and account row checks; the edit icon test
    // compares userStatus directly, to the same effect.
    val isMissingFnsData = profileData.userStatus == UserStatus.NoFnsData
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        // The header sits outside the scrolling column, so the title and edit icon stay in place
        // while the content below scrolls.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 15.dp)
        ) {
            // weight(1f) gives the title all the width the icon leaves free, which pushes the icon
            // to the right end of the row.
            StyledText(
                text = UiText(R.string.profile_title),
                style = TextStyleSize.TS700_3XL,
                modifier = Modifier.weight(1f)
            )
            if (profileData.userStatus != UserStatus.NoFnsData) {
                // The ripple is unbounded with a 30dp radius around a 20dp icon, so the touch
                // feedback spreads past the icon's edges. The icon is hidden for NoFnsData, the
                // same status that hides the identity card.
                AppIcon(
                    Modifier
                        .size(20.dp)
                        .align(Alignment.CenterVertically)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(bounded = false, radius = 30.dp),
                            onClick = { onProfileAction(ProfileAction.Edit) }
                        ),
                    ImageVector.vectorResource(R.drawable.ic_edit),
                    ColorPalette.secondary
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(4.dp))

            // Only four statuses get a notice. Any other status falls to else and draws nothing,
            // not even the 15dp spacer that follows each notice.
            when (profileData.userStatus) {
                UserStatus.NotNpd -> {
                    Notice(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        title = stringResource(R.string.be_npd),
                        text = stringResource(R.string.be_npd_content),
                        type = NoticeType.Important,
                        onClick = { onProfileAction(ProfileAction.StatusNotice) }
                    )
                    Spacer(Modifier.height(15.dp))
                }

                UserStatus.NotConnected -> {
                    Notice(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        title = stringResource(R.string.bind_error_title),
                        text = stringResource(R.string.bind_error_content),
                        type = NoticeType.Important,
                        onClick = { onProfileAction(ProfileAction.StatusNotice) }
                    )
                    Spacer(Modifier.height(15.dp))
                }

                UserStatus.NoRequisites -> {
                    Notice(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        title = stringResource(R.string.action_no_requisites_title),
                        text = stringResource(R.string.action_no_requisites_description),
                        type = NoticeType.Important,
                        onClick = { onProfileAction(ProfileAction.StatusNotice) }
                    )
                    Spacer(Modifier.height(15.dp))
                }

                // Unlike the other three notices, this one passes a null onClick, so tapping it
                // sends no ProfileAction.
                UserStatus.NoFnsData -> {
                    Notice(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        title = stringResource(R.string.action_no_fns_data_title),
                        text = stringResource(R.string.action_no_fns_data_details),
                        type = NoticeType.Important,
                        onClick = null
                    )
                    Spacer(Modifier.height(15.dp))
                }

                else -> Unit
            }

            // The card is drawn for every status except NoFnsData. Its own 15dp spacer lives
            // inside this branch, so with NoFnsData only the shared 15dp spacer below follows the
            // notice.
            if (!isMissingFnsData) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    shape = MaterialTheme.shapes.medium,
                    elevation = 4.dp
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(20.dp)
                        ) {
                            // Initials drawn over the round background
                            Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                                Image(
                                    ImageVector.vectorResource(R.drawable.ic_profile_name_abbr_background),
                                    contentDescription = null
                                )
                                // The initials are the last name's first character followed by the
                                // first name's first character, e.g. lastName "Smith" and
                                // firstName "Anna" give "SA". Starting from an empty string makes
                                // + join the characters as text. Both names must be non-empty,
                                // because [0] on an empty string throws.
                                StyledText(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = ("" + profileData.userFullName.lastName[0] +
                                        profileData.userFullName.firstName[0]).fromText(),
                                    style = TextStyleSize.TS700_L
                                )
                            }
                            Spacer(Modifier.width(20.dp))
                            Column {
                                // Joins the three name parts with single spaces; an empty
                                // patronymic leaves a trailing space.
                                StyledText(
                                    text = (profileData.userFullName.lastName + " " +
                                        profileData.userFullName.firstName + " " +
                                        profileData.userFullName.patronymic).fromText(),
                                    style = TextStyleSize.TS500_L
                                )
                                Spacer(Modifier.height(6.dp))
                                // The INN is passed as an argument to the profile_inn format
                                // string rather than concatenated.
                                StyledText(
                                    text = UiText(R.string.profile_inn, profileData.inn),
                                    style = TextStyleSize.TS500_S
                                )
                            }
                        }
                        Divider(color = ColorPalette.divider, thickness = 1.dp)
                        Column(modifier = Modifier.padding(20.dp)) {
                            Row(modifier = Modifier.fillMaxWidth()) {
                                StyledText(
                                    modifier = Modifier.weight(1f),
                                    text = UiText(R.string.has_npd),
                                    style = TextStyleSize.TS500_M
                                )
                                // The first mark is positive for every status except NotNpd.
                                if (profileData.userStatus != UserStatus.NotNpd) {
                                    PositiveMark(color = ColorPalette.success)
                                } else {
                                    NegativeMark(color = ColorPalette.primary)
                                }
                            }
                            // The second row is skipped entirely for NotNpd; otherwise its mark is
                            // positive unless the status is NotConnected. For example,
                            // NotConnected shows a positive first mark and a negative second one,
                            // while NotNpd shows a single negative row.
                            if (profileData.userStatus != UserStatus.NotNpd) {
                                Spacer(Modifier.height(15.dp))
                                Row(modifier = Modifier.fillMaxWidth()) {
                                    StyledText(
                                        modifier = Modifier.weight(1f),
                                        text = UiText(R.string.has_my_tax),
                                        style = TextStyleSize.TS500_M
                                    )
                                    if (profileData.userStatus != UserStatus.NotConnected) {
                                        PositiveMark(color = ColorPalette.success)
                                    } else {
                                        NegativeMark(color = ColorPalette.primary)
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(15.dp))
            }
            // Drawn for every status, so there is always at least 15dp between the upper blocks
            // and the tax block or menu.
            Spacer(Modifier.height(15.dp))

            // The tax block is drawn only when a taxStatus is supplied. The 20dp spacer after it is
            // always drawn.
            taxStatus?.let {
                // Passes the three amounts of taxStatus through unchanged; a null bonus drops the
                // bonus block inside TaxSection.
                TaxSection(
                    amountOfDebt = it.amountOfDebt,
                    amountOfUnpaid = it.amountOfUnpaid,
                    amountOfBonus = it.amountOfBonus
                )
            }
            Spacer(Modifier.height(20.dp))

            // The money box entry shows when the profile has one or can connect one.
            if (profileData.hasMoneybox || profileData.canConnectMoneybox) {
                ProfileSection(
                    title = stringResource(R.string.tax_title),
                    iconRes = R.drawable.ic_kopilka,
                    onClick = { onProfileAction(ProfileAction.Moneybox) }
                )
            }

            // Uses the same NoFnsData rule as the identity card, so the account row disappears
            // together with the card.
            if (!isMissingFnsData) {
                ProfileSection(
                    title = stringResource(R.string.your_account),
                    iconRes = R.drawable.ic_npd_wallet,
                    onClick = { onProfileAction(ProfileAction.Account) }
                )
            }

            // The documents, FAQ and feedback rows have no condition and appear for every status.
            ProfileSection(
                title = stringResource(R.string.documents_title),
                iconRes = R.drawable.ic_documents,
                onClick = { onProfileAction(ProfileAction.Documents) }
            )

            ProfileSection(
                title = stringResource(R.string.faq),
                iconRes = R.drawable.ic_npd_question,
                onClick = { onProfileAction(ProfileAction.Faq) }
            )

            ProfileSection(
                title = stringResource(R.string.feedback),
                iconRes = R.drawable.ic_feedback,
                onClick = { onProfileAction(ProfileAction.Feedback) }
            )

            Spacer(Modifier.weight(1f))

            // Reports ProfileAction.Logout; any confirmation or sign-out work is left to the
            // caller.
            BelbemexPrimaryButton(
                text = UiText(R.string.logout),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                onClick = { onProfileAction(ProfileAction.Logout) }
            )
            Spacer(Modifier.height(15.dp))

            // Keeps only the part of the literal before its first hyphen; substringBefore returns
            // the whole string if there is no hyphen.
            StyledText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = UiText(R.string.version, "0.37.1-netApi-release".substringBefore('-')),
                style = TextStyleSize.TS400_XS
            )
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * A full-width tappable row with an icon and a title. clickable comes before padding in the
 * modifier chain, so the padded area is part of the touch target and the ripple covers the whole
 * row. The icon is 22dp with a 20dp gap before the text. The caller supplies an already resolved
 * String title, which is wrapped with fromText.
 */
@Composable
fun ProfileSection(
    title: String,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(),
                onClick = onClick
            )
            .padding(horizontal = 20.dp, vertical = 15.dp),
    ) {
        Image(
            ImageVector.vectorResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 20.dp)
                .size(22.dp)
        )
        StyledText(text = title.fromText(), style = TextStyleSize.TS500_L)
    }
}

/**
 * Stacks up to three TaxWidget blocks with 15dp gaps: an optional bonus block first, then debt and
 * unpaid, which always appear. The amounts arrive as ready-made strings and are shown as they are,
 * with no formatting here.
 */
@Composable
fun TaxSection(
    amountOfDebt: String,
    amountOfUnpaid: String,
    amountOfBonus: String?
) {
    // This column adds 20dp of horizontal padding, and each TaxWidget adds another 20dp, so widget
    // text starts 40dp from the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
    ) {
        // With a null bonus, both the block and its spacer are skipped, so the debt block becomes
        // the first item.
        amountOfBonus?.let {
            TaxWidget(
                header = UiText(R.string.tax_status_bonus),
                text = UiText(it)
            )
            Spacer(Modifier.height(15.dp))
        }

        TaxWidget(
            header = UiText(R.string.tax_status_debt),
            text = UiText(amountOfDebt),
            color = ColorPalette.primary
        )
        Spacer(Modifier.height(15.dp))

        TaxWidget(
            header = UiText(R.string.tax_status_unpaid),
            text = UiText(amountOfUnpaid),
        )
    }
}

/**
 * A block with a small header, a larger value line and an optional third line. The color parameter
 * applies only to that third line; header and value use StyledText's default color.
 */
@Composable
fun TaxWidget(
    header: UiText,
    text: UiText,
    textAdditional: UiText? = null,
    color: Color = ColorPalette.secondary
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 15.dp)
    ) {
        StyledText(text = header, style = TextStyleSize.TS400_S)
        Spacer(Modifier.height(2.dp))
        StyledText(text = text, style = TextStyleSize.TS500_XL)
        // The third line and its 2dp spacer appear only when textAdditional is non-null, so a
        // widget without it has just two lines.
        textAdditional?.let {
            Spacer(Modifier.height(2.dp))
            StyledText(
                text = it,
                color = color,
                style = TextStyleSize.TS400_S
            )
        }
    }
}
