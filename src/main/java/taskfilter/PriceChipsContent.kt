/*
 * Emits the price chips into a chip group. Each preset gets a radio chip with its index as the id,
 * and its text is the price_range string with both bounds formatted as rubles. The user range
 * follows, with the fixed id "user_price_chip". invoke forwards to priceChipsRow with the current
 * composer and no incoming change bits. ChipSelectionApplier reads the same ids back.
 */
package taskfilter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import chip.ChipGroupScope
import chip.ActionChipView
import chip.RadioChipView
import chip.SelectionMode
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import money.format.formatRubles
import ui.text.UiText
import ui.text.fromText

internal class PriceChipsContent(
    private val filters: ActiveFilters,
    private val state: FilterState,
) {
    @Composable
    operator fun invoke(scope: ChipGroupScope) {
        priceChipsRow(scope, currentComposer, 0)
    }

    @Composable
    fun priceChipsRow(scope: ChipGroupScope, composer: Composer, changed: Int) {
        var changed = changed
        // No bits were given for scope, so the composer is checked. It records 0b0100 if scope
        // changed, or 0b0010 if it is unchanged.
        if (changed and 0b1110 == 0) {
            changed = changed or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        // From invoke the bits are 0b0100 or 0b0010, never 0b10010. So emission runs unless a
        // caller supplies those exact bits while skipping is allowed.
        if (changed and 0b1011011 == 0b10010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1310419487,
                    changed,
                    -1,
                    "com.belbemex.bank.npd.tasks.filter.TaskFilterContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TaskFilterContent.kt:229)",
                )
            }

            // The bounds are converted to Double before formatting. Ids "0", "1", … follow list
            // order, which ChipSelectionApplier depends on.
            filters.priceFilters.forEachIndexed { index, pt ->
                scope.RadioChipView(
                    chipId = index.toString(),
                    text = UiText(
                        R.string.price_range,
                        formatRubles(pt.valueFrom.toDouble(), true),
                        formatRubles(pt.valueTo.toDouble(), true),
                    ),
                )
            }

            // The action chip appears only until a user range exists. Selecting it makes
            // PriceChipsChangeHandler open the sheet.
            if (state.priceFilter == null) {
                scope.ActionChipView(
                    chipId = "user_price_chip",
                    text = fromText("Задать свою"),
                )
            } else {
                // The non-null assertion relies on the check just above. It reads
                // state.priceFilter a second time.
                val priceFilter = state.priceFilter!!
                scope.RadioChipView(
                    chipId = "user_price_chip",
                    text = UiText(
                        R.string.price_range,
                        formatRubles(priceFilter.valueFrom.toDouble(), true),
                        formatRubles(priceFilter.valueTo.toDouble(), true),
                    ),
                    mode = SelectionMode.Always,
                )
            }

            // Ends the trace section opened above, under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
