/*
 * Emits the date chips into a chip group. Each preset range gets a radio chip whose id is its
 * index. The user range gets a chip with the fixed id "user_date_chip". invoke forwards to
 * dateChipsRow with the current composer and no incoming change bits. dateChipsRow decides whether
 * to skip before emitting anything.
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
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import app.calendar.months.formatDateRangeResource
import ui.text.fromText

internal class DateChipsContent(
    private val filters: ActiveFilters,
    private val state: FilterState,
) {
    @Composable
    operator fun invoke(scope: ChipGroupScope) {
        dateChipsRow(scope, currentComposer, 0)
    }

    @Composable
    fun dateChipsRow(scope: ChipGroupScope, composer: Composer, changed: Int) {
        var changed = changed
        // The caller gave no bits for scope, so the composer is asked. It records 0b0100 if scope
        // changed, or 0b0010 if it is the same.
        if (changed and 0b1110 == 0) {
            changed = changed or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        // Skips only when the masked bits equal 0b10010 and the composer allows it. Called from
        // invoke with 0, the bits become 0b0100 or 0b0010, so the body runs.
        if (changed and 0b1011011 == 0b10010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // The trace start and end calls must stay paired. Both run only while a trace is
                // being recorded.
                traceEventStart(
                    -1339334838,
                    changed,
                    -1,
                    "com.belbemex.bank.npd.tasks.filter.TaskFilterContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TaskFilterContent.kt:288)",
                )
            }
            filters.dateFilters.forEachIndexed { index, dt ->
                scope.RadioChipView(
                    chipId = index.toString(),
                    text = formatDateRangeResource(dt.valueFrom, dt.valueTo),
                )
            }

            // With no user range yet, an action chip offers to set one. Once a range is set, it
            // shows as a radio chip in Always mode.
            if (state.dateFilter == null) {
                scope.ActionChipView(
                    chipId = "user_date_chip",
                    text = fromText("Задать своё"),
                )
            } else {
                val dateFilter = state.dateFilter!!
                scope.RadioChipView(
                    chipId = "user_date_chip",
                    text = formatDateRangeResource(dateFilter.valueFrom, dateFilter.valueTo),
                    mode = SelectionMode.Always,
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
