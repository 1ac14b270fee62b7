/*
 * Builds a full-width screen: a navigation bar with only a back arrow and a blank title, then a
 * large heading and body text, then two stacked buttons at the bottom. The caller supplies both
 * actions. The toolbar back arrow and the secondary button both use onBackClick, so they behave
 * the same. A weighted spacer between the text and the buttons pins the buttons to the bottom
 * edge, whatever the length of the text.
 */
package npd.multiaccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText
import ui.widget.button.BelbemexPrimaryButton
import ui.widget.button.BelbemexSecondaryButton

@Composable
fun MultiAccountContent(
  onLoginPasswordClick: () -> Unit,
  onBackClick: () -> Unit
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 15.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The title is empty, so the bar shows only the back arrow, and that arrow calls the same
    // callback as the secondary button.
    BelbemexNavigationBar(
      icon = ToolBarIcon.back(),
      title = fromText(""),
      onBackClick = onBackClick
    )

    Spacer(Modifier.height(30.dp))

    StyledText(
      modifier = Modifier.padding(horizontal = 20.dp),
      text = UiText(R.string.multi_account_title),
      style = TextStyleSize.TS500_3XL
    )

    Spacer(Modifier.height(30.dp))

    StyledText(
      modifier = Modifier.padding(horizontal = 20.dp),
      text = UiText(R.string.multi_account_content),
      style = TextStyleSize.TS500_M
    )

    // Takes all height left over after the texts, pushing both buttons to the bottom of the
    // column.
    Spacer(Modifier.weight(1f))

    // The extra 15dp bottom padding separates this button from the secondary one. The column's own
    // 15dp bottom padding spaces the secondary button from the edge.
    BelbemexPrimaryButton(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .padding(bottom = 15.dp),
      text = UiText(R.string.login_constraints_proceed),
      onClick = onLoginPasswordClick
    )
    // Reuses onBackClick, so changing the number returns to the previous screen exactly like the
    // toolbar arrow.
    BelbemexSecondaryButton(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp),
      text = UiText(R.string.login_constraints_change_number),
      onClick = onBackClick
    )
  }
}
