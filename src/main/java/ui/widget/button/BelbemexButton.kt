package ui.widget.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import theme.BelbemexColors

/**
 * Кнопка, предполагающая основное действие для юзера
 *
 * @param modifier модификатор
 * @param text текст кнопки
 * @param onClick действие при нажатии кнопки
 * @param enabled статус кнопки
 */
@Composable
public fun BelbemexPrimaryButton(
    modifier: Modifier = Modifier,
    text: UiText,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // The label is given an explicit color picked from enabled. These values match the
    // contentColor and disabledContentColor below, so keep both places in step when changing
    // colors.
    val textColor = if (enabled) {
        MaterialTheme.colors.onPrimary
    } else {
        BelbemexColors.buttonDisabledContent
    }
    // The clickable modifier and the Button receive the same onClick, so a new handler must be
    // passed to both.
    Button(
        modifier = modifier
            .height(50.dp)
            .clickable(onClick = onClick),
        onClick = onClick,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.primary,
            contentColor = MaterialTheme.colors.onPrimary,
            disabledBackgroundColor = BelbemexColors.buttonSecondaryBackground,
            disabledContentColor = BelbemexColors.buttonDisabledContent
        ),
        content = {
            StyledText(
                text = text,
                color = textColor,
                style = TextStyleSize.TS500_L
            )
        }
    )
}

/**
 * Кнопка с процессом загрузки, предполагающая основное действие для юзера
 *
 * @param modifier модификатор
 * @param text текст кнопки
 * @param onClick действие при нажатии кнопки
 * @param enabled статус кнопки
 * @param isLoading процесс загрузки
 */
@Composable
public fun BelbemexPrimaryProgressButton(
    modifier: Modifier = Modifier,
    text: UiText,
    onClick: () -> Unit,
    enabled: Boolean = true,
    isLoading: Boolean = false
) {
    val textColor = if (enabled) {
        MaterialTheme.colors.onPrimary
    } else {
        BelbemexColors.buttonDisabledContent
    }
    // isLoading only swaps the content. The enabled flag alone decides whether the Button accepts
    // clicks, and clickable receives the same onClick.
    Button(
        modifier = modifier
            .height(50.dp)
            .clickable(true, onClick = onClick),
        onClick = onClick,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.primary,
            contentColor = MaterialTheme.colors.onPrimary,
            disabledBackgroundColor = BelbemexColors.buttonSecondaryBackground,
            disabledContentColor = BelbemexColors.buttonDisabledContent
        ),
        content = {
            Box(modifier = Modifier.wrapContentSize()) {
                // While in progress the indicator replaces the label rather than overlaying it, so
                // a button without a fixed width may change size when isLoading toggles. The
                // indicator always uses onPrimary, even when the button is disabled.
                if (isLoading) CircularProgressIndicator(
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    color = MaterialTheme.colors.onPrimary,
                ) else StyledText(
                    text = text,
                    color = textColor,
                    style = TextStyleSize.TS500_L
                )
            }
        }
    )
}

/**
 * Кнопка, предполагающая второстепенное действие для юзера
 *
 * @param modifier модификатор
 * @param onClick действие при нажатии кнопки
 * @param text текст кнопки
 * @param enabled статус кнопки
 */
@Composable
public fun BelbemexSecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: UiText,
    enabled: Boolean = true
): Unit {
    // Background is buttonSecondaryBackground in both states, so the label color is the only
    // visual difference between enabled and disabled.
    val textColor = if (enabled) BelbemexColors.buttonSecondaryContent else BelbemexColors.buttonDisabledContent
    Button(
        modifier = modifier
            .height(50.dp)
            .clickable(onClick = onClick),
        onClick = onClick,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = BelbemexColors.buttonSecondaryBackground,
            contentColor = BelbemexColors.buttonSecondaryContent,
            disabledBackgroundColor = BelbemexColors.buttonSecondaryBackground,
            disabledContentColor = BelbemexColors.buttonDisabledContent
        ),
        content = {
            StyledText(
                text = text,
                color = textColor,
                style = TextStyleSize.TS500_L
            )
        }
    )
}
