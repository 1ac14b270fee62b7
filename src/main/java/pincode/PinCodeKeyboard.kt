/*
 * Draws a PIN keypad as a 3x4 grid of circular buttons, scaled to the space its parent gives it,
 * and reports each tap as a PinCodeKey. drawKeyboard works out one scale factor from its
 * constraints and emits twelve slots into a FlowRow in reading order: digits 1 to 9, a
 * configurable text slot, 0, and a configurable icon slot. Each button helper is given a string
 * key and passes that same string back when clicked. drawKeyboard's onKeyName lambda turns the
 * string into a PinCodeKey before calling onKeyPressed. The grid shape comes only from the FlowRow
 * box being wide enough for exactly three keys per line.
 */
@file:JvmName("PinCodeKeyboard")

package pincode

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import kotlin.math.min
import resources.Drawables
import resources.Strings
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Bottom-left and bottom-right slots come from configuration.textButtonConfig and
 * configuration.iconButtonConfig; either can be an empty placeholder instead of a button.
 */
@Composable
fun drawKeyboard(modifier: Modifier = Modifier, configuration: PinCodeKeyboardConfiguration, onKeyPressed: (PinCodeKey) -> Unit) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        // These are the unscaled design sizes; every drawn size below is one of them multiplied by
        // scale.
        val ITEM_SIZE = 78.dp
        val ITEM_SPACING_HORIZONTAL = 25.dp
        val ITEM_SPACING_VERTICAL = 15.dp

        val columns = 3
        val rows = 4

        // With the constants above, the width is 78*3 + 25*2 = 284dp and the height is 78*4 + 15*3
        // = 357dp.
        val keyboardWidth = ITEM_SIZE * columns + ITEM_SPACING_HORIZONTAL * (columns - 1)
        val keyboardHeight = ITEM_SIZE * rows + ITEM_SPACING_VERTICAL * (rows - 1)

        // Shrink the 3x4 grid so that it fits into the available space
        val scale = min(
            this.maxWidth / keyboardWidth,
            this.maxHeight / keyboardHeight
        )

        // scale is the smaller of the two ratios, so it can also be above 1 and enlarge the grid;
        // for example, 360x400dp of space gives min(1.27, 1.12) = 1.12, so keys are about 87dp.
        val itemSize = ITEM_SIZE * scale
        // Each gap is 1dp short and the box is 1dp over, so a row of three needs 3dp less
        // than the box width and four rows need 4dp less than its height. Without this slack,
        // rounding could push the third key of a row onto a new line and break the 3x4 grid.
        val spacingHorizontal = ITEM_SPACING_HORIZONTAL * scale - 1.dp
        val spacingVertical = ITEM_SPACING_VERTICAL * scale - 1.dp

        // The box is centred in the constraints, so the extra 1dp here and the 1dp taken from each
        // gap leave it centred rather than shifting the keys.
        val boxWidth = keyboardWidth * scale + 1.dp
        val boxHeight = keyboardHeight * scale + 1.dp

        // Only used by onKeyName to map a digit string to its key; the lookup compares the parsed
        // number with each key's ordinal.
        val keys = listOf(
            PinCodeKey.Key0, PinCodeKey.Key1, PinCodeKey.Key2, PinCodeKey.Key3, PinCodeKey.Key4,
            PinCodeKey.Key5, PinCodeKey.Key6, PinCodeKey.Key7, PinCodeKey.Key8, PinCodeKey.Key9
        )

        // Buttons report plain strings; this is the single place they become PinCodeKey values, so
        // a new named button needs a branch here.
        val onKeyName = { name: String ->
            onKeyPressed(
                when (name) {
                    "fingerprint" -> PinCodeKey.KeyFingerprint
                    "cancel" -> PinCodeKey.KeyCancel
                    "forgot" -> PinCodeKey.KeyForgot
                    "backspace" -> PinCodeKey.KeyBackspace
                    else -> {
                        // A name that is neither one of the four words nor a number throws
                        // NumberFormatException, and a number with no matching ordinal among the
                        // listed keys makes the !! throw.
                        val keyValue = name.toInt()
                        keys.firstOrNull { it.ordinal == keyValue }!!
                    }
                }
            )
        }

        // FlowRow wraps whenever the next key would overflow boxWidth, which with the slack above
        // is after every third key.
        FlowRow(
            modifier = Modifier.size(boxWidth, boxHeight).align(Alignment.Center),
            mainAxisSpacing = spacingHorizontal,
            crossAxisSpacing = spacingVertical
        ) {
            // Slot index maps to position in reading order: 0 to 8 fill the top three rows, 9 is
            // bottom-left, 10 is bottom-centre and 11 is bottom-right.
            for (index in 0 until 12) {
                when (index) {
                    9 -> {
                        when (configuration.textButtonConfig) {
                            TextButtonConfig.None -> {
                                // An empty box of key size still takes up the slot, so 0 stays in
                                // the middle column when no text button is shown.
                                Box(
                                    modifier = Modifier.size(itemSize)
                                ) {}
                            }

                            TextButtonConfig.CancelKey -> {
                                drawTextButton(
                                    key = "cancel",
                                    text = UiText(Strings.cancel),
                                    onClick = { onKeyName("cancel") },
                                    modifier = Modifier.size(itemSize)
                                )
                            }

                            TextButtonConfig.ForgotKey -> {
                                drawTextButton(
                                    key = "forgot",
                                    text = UiText(Strings.forgot),
                                    onClick = { onKeyName("forgot") },
                                    modifier = Modifier.size(itemSize)
                                )
                            }
                        }
                    }
                    10 -> {
                        drawDigitButton(
                            modifier = Modifier.size(itemSize),
                            key = "0",
                            onClick = { onKeyName("0") })
                    }

                    11 -> {
                        when (configuration.iconButtonConfig) {
                            IconButtonConfig.None -> {
                                Box(
                                    modifier = Modifier.size(itemSize)
                                ) {}
                            }

                            IconButtonConfig.BackspaceKey -> {
                                drawIconButton(
                                    modifier = Modifier.size(itemSize),
                                    key = "backspace",
                                    icon = ImageVector.vectorResource(Drawables.backspace),
                                    onClick = { onKeyName("backspace") }
                                )
                            }

                            IconButtonConfig.FingerprintKey -> {
                                drawIconButton(
                                    modifier = Modifier.size(itemSize),
                                    key = "fingerprint",
                                    icon = ImageVector.vectorResource(Drawables.fingerprint),
                                    onClick = { onKeyName("fingerprint") }
                                )
                            }
                        }
                    }

                    else -> {
                        // Slot 0 shows "1" and slot 8 shows "9"; the callback gets this string
                        // back from drawDigitButton and passes it to onKeyName.
                        val key = (index + 1).toString()
                        drawDigitButton(
                            modifier = Modifier.size(itemSize),
                            key = key,
                            onClick = { key -> onKeyName(key) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Circular outlined digit key whose label is the key string itself; a tap passes that same string
 * to onClick.
 */
@Composable
private fun drawDigitButton(modifier: Modifier = Modifier, key: String, onClick: (String) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // The press state is read here so the border turns primary while the key is held and goes back
    // to secondary on release.
    val isPressed by interactionSource.collectIsPressedAsState()
    val rippleIndication = ripple()

    // Clipping to CircleShape before clickable keeps the ripple inside the circle drawn by the
    // border.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .border(1.dp, if (isPressed) ColorPalette.primary else ColorPalette.secondary, CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onClick(key) }
            )
    ) {
        StyledText(
            modifier = Modifier.align(Alignment.Center),
            text = UiText(key),
            color = ColorPalette.primary,
            style = TextStyleSize.TS500_3XL
        )
    }
}

/**
 * Borderless circular key showing a tinted vector icon; a tap passes key back to onClick.
 */
@Composable
private fun drawIconButton(modifier: Modifier = Modifier, key: String, icon: ImageVector, onClick: (String) -> Unit) {
    val interactionSource = MutableInteractionSource()
    val rippleIndication = ripple()
    BoxWithConstraints(
        modifier = modifier
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onClick(key) }
            )
    ) {
        // The icon takes 43.5% of the key height, so a 78dp key draws a roughly 34dp icon,
        // whatever the scale.
        val iconSize = this.maxHeight * 0.435f
        Image(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(iconSize).align(Alignment.Center),
            colorFilter = ColorFilter.tint(ColorPalette.primary)
        )
    }
}

/**
 * Borderless circular key showing centred text in the smaller S style; a tap passes key, not the
 * shown text, back to onClick.
 */
@Composable
private fun drawTextButton(modifier: Modifier = Modifier, key: String, text: UiText, onClick: (String) -> Unit) {
    val interactionSource = MutableInteractionSource()
    val rippleIndication = ripple()
    Box(
        modifier = modifier
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onClick(key) }
            )
    ) {
        StyledText(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            style = TextStyleSize.TS500_S,
            textAlign = TextAlign.Center
        )
    }
}
