/*
 * Shows a fixed list of five passport countries as tappable rows under a title and a divider, and
 * marks the row that matches the shared passportCountry state with a green check. Tapping a row
 * writes that country to the state straight away. It then, in the given coroutine scope, clears
 * the form's passport ID and collapses the sheet. Because the state is read during composition, a
 * new choice recomposes the rows and moves the check to the tapped country.
 */
@file:Suppress("DEPRECATION_ERROR")
package profile.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moneybox.CountryViewObject
import moneybox.MoneyboxFormState
import theme.DividerColor
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText

/**
 * Country selection bottom sheet content
 */
internal class CountrySheetContent(
    private val scope: CoroutineScope,
    private val passportCountry: MutableState<PassportCountry>,
    private val formState: MoneyboxFormState,
    private val sheetState: PinnableMultiBottomSheetState
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The columnScope argument is not used; the content lays itself out in its own full-width
        // Column.
        Column(modifier = Modifier.fillMaxWidth()) {
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
                text = UiText(R.string.choose_country),
                style = TextStyleSize.TS500_L
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = DividerColor,
                thickness = 1.dp
            )
            // The list is rebuilt on every recomposition, since vectorResource must be called from
            // composable code. Its order is the top-to-bottom display order.
            val countries = listOf(
                CountryViewObject(
                    image = ImageVector.vectorResource(id = R.drawable.ic_rus),
                    name = UiText(R.string.moneybox_russia),
                    passportCountry = PassportCountry.russia
                ),
                CountryViewObject(
                    image = ImageVector.vectorResource(id = R.drawable.ic_belarus),
                    name = UiText(R.string.moneybox_belarus),
                    passportCountry = PassportCountry.belarus
                ),
                CountryViewObject(
                    image = ImageVector.vectorResource(id = R.drawable.ic_armenia),
                    name = UiText(R.string.moneybox_armenia),
                    passportCountry = PassportCountry.armenia
                ),
                CountryViewObject(
                    image = ImageVector.vectorResource(id = R.drawable.ic_kazakhstan),
                    name = UiText(R.string.moneybox_kazakh),
                    passportCountry = PassportCountry.kazakhstan
                ),
                CountryViewObject(
                    image = ImageVector.vectorResource(id = R.drawable.ic_kirgizstan),
                    name = UiText(R.string.moneybox_kirgizstan),
                    passportCountry = PassportCountry.kyrgyzstan
                )
            )
            Spacer(modifier = Modifier.height(15.dp))

            // One row per country; with five entries there are five rows.
            for (country in countries) {
                // clickable comes before padding in the chain, so the tap and ripple area covers
                // the 20dp and 15dp insets too, not just the icon and text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = rememberRipple()
                        ) {
                            // Set synchronously in the click handler, so the check mark moves on
                            // the next recomposition without waiting for the launched work.
                            passportCountry.value = country.passportCountry
                            // This runs on every tap, including a tap on the country that is
                            // already selected, so the passport ID is cleared even when the
                            // country does not change.
                            scope.launch {
                                formState.passportId = ""
                                sheetState.collapse()
                            }
                        }
                        .padding(horizontal = 20.dp, vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The flag is sized to 44dp and clipped to a circle; Fit keeps the whole image
                    // inside that box.
                    Image(
                        imageVector = country.image,
                        contentDescription = null,
                        modifier = Modifier.size(44.dp).clip(CircleShape),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    StyledText(
                        text = country.name,
                        style = TextStyleSize.TS500_M
                    )
                    // The weighted spacer takes all leftover width, which pushes the check icon to
                    // the row's end edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // Exactly one row is checked, the row whose passportCountry equals the current
                    // state value.
                    if (country.passportCountry == passportCountry.value) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_check_green),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .align(Alignment.CenterVertically),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}
