/*
 * Draws the chips of a chip group as clickable rounded rows. Each chip casts its receiver to
 * ChipSelectionState, reads whether its id is in selectedIds, and records an ActionChip or
 * RadioChip with that flag in selectedChips. Clicks go to the state's toggleHandler, or to its
 * resetHandler for a radio chip's check icon, and the chips never change the set themselves. The
 * background follows the selected or checked flag plus the press state of the chip's interaction
 * source, while the label colour follows the flag alone.
 */
package chip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import icon.CheckIcon
import theme.ColorPalette
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText

/**
 * Action chip: a click on an unselected chip sends ActionChip(chipId, true) to toggleHandler. A
 * click on a selected one sends nothing, so the chip cannot be unselected from here.
 */
@Composable
fun ChipGroupScope.ActionChipView(
	modifier: Modifier = Modifier,
	chipId: String,
	text: UiText,
	content: @Composable (RowScope.() -> Unit)? = null
) {
	// The cast throws ClassCastException if this scope is not a ChipSelectionState. Wrapping it in
	// updated state lets the remembered click lambdas reach the current store.
	val chipStoreState = rememberUpdatedState(this as ChipSelectionState)
	val chipStore = chipStoreState.value
	// rememberUpdatedState(x).value is x itself after each recomposition, so chipIds is the
	// store's current selectedIds.
	val chipIds = rememberUpdatedState(chipStore.selectedIds).value
	// A chip counts as selected only if its id is in the store's set, so an empty set leaves every
	// chip unselected.
	val selected = chipIds.firstOrNull { it == chipId } != null
	// This writes to the store on every recomposition. A second chip with the same id overwrites
	// this entry.
	chipStore.selectedChips[chipId] = ActionChip(
		chipId,
		selected
	)
	// Remembered so the press state and the ripple share one source across recompositions; a new
	// source on each pass would lose a press in progress.
	val interactionSource = remember { MutableInteractionSource() }
	val isPressed = interactionSource.collectIsPressedAsState().value
	// Background comes from the selected and pressed pair, giving four colours.
	val color = when {
		selected && isPressed -> MaterialTheme.colors.secondaryVariant
		selected && !isPressed -> MaterialTheme.colors.secondary
		!selected && isPressed -> ColorPalette.unselectedBackgroundPressed
		else -> ColorPalette.unselectedBackground
	}
	// Selected text is onSurface; unselected text is secondary, the same colour a selected
	// background uses.
	val textColor = when {
		selected -> MaterialTheme.colors.onSurface
		else -> MaterialTheme.colors.secondary
	}
	// clip comes before clickable, so the ripple stays inside the medium shape.
	val backgroundModifier = modifier
		.background(color, MaterialTheme.shapes.medium)
		.clip(MaterialTheme.shapes.medium)
	Row(
		modifier = backgroundModifier.clickable(
			interactionSource,
			ripple(),
			onClick = remember(selected, chipStoreState, chipId) { {
				// selected is a remember key, so once the chip turns selected the lambda is
				// rebuilt and stops sending.
				if (!selected) {
					// Reads the store at click time through the updated state, not the value
					// captured during composition.
					chipStoreState.value.toggleHandler.handle(
						chipState = ActionChip(
							chipId,
							true
						)
					)
				}
			}
			}
		).padding(horizontal = 10.dp)
			.height(32.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		// Optional leading content, followed by a 7 dp gap only when it is given.
		content?.invoke(this)
		if (content != null) Spacer(modifier = Modifier.width(7.dp))
		// CenterVertically overrides the row's Top alignment for the label, centring it in the 32
		// dp height.
		StyledText(
			modifier = Modifier.align(Alignment.CenterVertically),
			text = text,
			color = textColor,
			style = TextStyleSize.TS500_S
		)
	}
}

/**
 * Radio chip: same layout as the action chip, but unchecked text uses primary instead of
 * secondary. With the default mode None and canUncheck false, it behaves like an action chip with
 * no icon.
 */
@Composable
fun ChipGroupScope.RadioChipView(
	modifier: Modifier = Modifier,
	chipId: String,
	text: UiText,
	mode: SelectionMode = SelectionMode.None,
	canUncheck: Boolean = false,
	content: @Composable (RowScope.() -> Unit)? = null
) {
	val chipStoreState = rememberUpdatedState(this as ChipSelectionState)
	val chipStore = chipStoreState.value
	// Radio chips use the store's set for checked state. The canUncheck parameter only decides
	// whether a click may uncheck.
	val chipIds = rememberUpdatedState(chipStore.selectedIds).value
	val checked = chipIds.firstOrNull { it == chipId } != null
	chipStore.selectedChips[chipId] = RadioChip(
		chipId,
		checked
	)
	val interactionSource = remember { MutableInteractionSource() }
	val isPressed = interactionSource.collectIsPressedAsState().value
	val color = when {
		checked && isPressed -> MaterialTheme.colors.secondaryVariant
		checked && !isPressed -> MaterialTheme.colors.secondary
		!checked && isPressed -> ColorPalette.unselectedBackgroundPressed
		else -> ColorPalette.unselectedBackground
	}
	val textColor = when {
		checked -> MaterialTheme.colors.onSurface
		else -> MaterialTheme.colors.primary
	}
	val backgroundModifier = modifier
		.background(color, MaterialTheme.shapes.medium)
		.clip(MaterialTheme.shapes.medium)
	Row(
		modifier = backgroundModifier.clickable(
			interactionSource,
			ripple(),
			onClick = remember(canUncheck, chipStoreState, chipId, checked) { {
				// With canUncheck true, a click flips the checked state. Otherwise it can only check
				// an unchecked chip.
				if (canUncheck) {
					chipStoreState.value.toggleHandler.handle(
						chipState = RadioChip(
							chipId,
							!checked
						)
					)
				} else if (!checked) {
					// Example: with canUncheck false and checked true, neither branch runs, so the
					// click sends nothing.
					chipStoreState.value.toggleHandler.handle(
						chipState = RadioChip(
							chipId,
							true
						)
					)
				}
			}
			}
		).padding(horizontal = 10.dp)
			.height(32.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		content?.invoke(this)
		if (content != null) Spacer(modifier = Modifier.width(7.dp))
		StyledText(
			modifier = Modifier.align(Alignment.CenterVertically),
			text = text,
			color = textColor,
			style = TextStyleSize.TS500_S
		)
		// && binds tighter than ||, so the icon shows in Always mode, or in OnlySelected mode when
		// checked.
		if (mode == SelectionMode.OnlySelected && checked || mode == SelectionMode.Always) {
			// The icon has its own interaction source, so pressing it does not change the chip's
			// isPressed colour.
			val iconInteractionSource = remember { MutableInteractionSource() }
			// zIndex(10f) draws the icon above the label. A tap on the icon goes to its own
			// clickable rather than the row's.
			CheckIcon(
				modifier = Modifier.padding(start = 7.dp)
					.size(12.dp)
					.align(Alignment.CenterVertically).zIndex(10f)
					.clickable(
						iconInteractionSource,
						ripple(),
						onClick = remember(chipStoreState, chipId, checked) { {
							// The icon sends the flipped state to resetHandler, not toggleHandler.
							chipStoreState.value.resetHandler.handle(
								chipState = RadioChip(
									chipId,
									!checked
								)
							)
						} }
					),
				tint = textColor
			)
		}
	}
}
