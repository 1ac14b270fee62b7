/*
 * Draws a country picker: a back navigation bar, an info text, one tappable row per passport
 * country, and a confirm button pinned to the bottom. Tapping a row stores it in remembered state,
 * which moves the green check mark to that row and enables the button. Pressing the button hands
 * the chosen PassportCountry to onNextClicked, and back taps go straight to onBackClick. Nothing
 * is chosen up front, so the button starts disabled.
 */
@file:Suppress("DEPRECATION_ERROR")
package moneybox

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryButton

/**
 * Holds no state beyond the current selection; callers decide what back and next do, as
 * MoneyboxChooseCountryScreen does with popBackStack and onChoose.
 */
@Composable
fun MoneyboxChooseCountryContent(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onNextClicked: (PassportCountry) -> Unit,
) {
    // Rebuilt on every recomposition. Selection is matched by passportCountry rather than by
    // instance, so a rebuilt entry still shows as selected.
    val countries = listOf(
        CountryViewObject(
            image = ImageVector.vectorResource(R.drawable.ic_rus),
            name = UiText(R.string.moneybox_russia_dat),
            passportCountry = PassportCountry.russia
        ),
        CountryViewObject(
            image = ImageVector.vectorResource(R.drawable.ic_belarus),
            name = UiText(R.string.moneybox_belarus_dat),
            passportCountry = PassportCountry.belarus
        ),
        CountryViewObject(
            image = ImageVector.vectorResource(R.drawable.ic_armenia),
            name = UiText(R.string.moneybox_armenia_dat),
            passportCountry = PassportCountry.armenia
        ),
        CountryViewObject(
            image = ImageVector.vectorResource(R.drawable.ic_kazakhstan),
            name = UiText(R.string.moneybox_kazakh_dat),
            passportCountry = PassportCountry.kazakhstan
        ),
        CountryViewObject(
            image = ImageVector.vectorResource(R.drawable.ic_kirgizstan),
            name = UiText(R.string.moneybox_kirgizstan_dat),
            passportCountry = PassportCountry.kyrgyzstan
        )
    )
    // Remembered across recompositions and starts as null, so nothing is checked and the confirm
    // button is disabled until a row is tapped. Tapping another row replaces the value, and
    // tapping the selected row again keeps it, so the selection cannot go back to null.
    var selectedCountry by remember {mutableStateOf<CountryViewObject?>(null)}

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = UiText(R.string.moneybox_country_title),
            onBackClick = onBackClick
        )
        StyledText(
            text = UiText(R.string.moneybox_country_info),
            style = TextStyleSize.TS400_M,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp)
        )
        Spacer(modifier = Modifier.height(15.dp))
        // Rows follow list order, Russia first and Kyrgyzstan last; clickable comes before
        // padding, so the whole padded row is the click target and the ripple covers the padding
        // too.
        countries.forEach { country ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = rememberRipple()
                    ) { selectedCountry = country }
                    .padding(horizontal = 20.dp, vertical = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Flag shown at 44 dp and clipped to a circle; it has no content description, so
                // the country name text next to it is the only label.
                Image(
                    imageVector = country.image,
                    contentDescription = null,
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(20.dp))
                StyledText(
                    text = country.name,
                    style = TextStyleSize.TS500_M
                )
                // Takes the leftover width, pushing the check mark to the row's right edge whether
                // or not it is shown.
                Spacer(modifier = Modifier.weight(1f, true))
                // Only the row whose passportCountry matches the selection shows the check mark.
                if (country.passportCountry == selectedCountry?.passportCountry)
                    Image(
                        painter = painterResource(R.drawable.ic_check_green),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .align(Alignment.CenterVertically),
                        contentScale = ContentScale.Crop
                    )
            }
        }
        // Fills the leftover height so the button sits at the bottom; the column does not scroll,
        // so if the rows fill the screen this space shrinks to nothing.
        Spacer(modifier = Modifier.weight(1f, true))

        // The !! in onClick relies on enabled: the button only fires while selectedCountry is
        // non-null, and it passes on just the passportCountry of that entry.
        BelbemexPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            text = UiText(R.string.moneybox_country_go_next),
            onClick = { onNextClicked(selectedCountry!!.passportCountry) },
            enabled = selectedCountry != null
        )
        // Keeps 15 dp between the button and the bottom edge, matching the spacing above the rows.
        Spacer(modifier = Modifier.height(15.dp))
    }
}
