package taskfilter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import chip.ChipGroupScope
import chip.ActionChip
import chip.RadioChip
import chip.SelectionMode
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import calendar.formatDateRangeResource
import ui.text.fromText

private class DateChipsContent(
    private val filters: ActiveFilters,
    private val state: FilterState,
) : (ChipGroupScope, Composer, Int) -> Unit {
    override fun invoke(p1: ChipGroupScope, p2: Composer, p3: Int) {
        dateChipsRow(p1, p2, p3)
    }

    @Composable
    fun dateChipsRow(scope: ChipGroupScope, composer: Composer, changed: Int) {
        var changed = changed
        // If the caller left the scope bits unknown, ask the composer whether scope changed and
        // record the answer.
        if (changed and 0b1110 == 0) {
            changed = changed or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        // Skip the body only when scope is reported unchanged and the composer is skipping.
        if (changed and 0b1011011 == 0b10010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1339334838,
                    changed,
                    -1,
                    "com.belbemex.bank.npd.tasks.filter.TaskFilterContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TaskFilterContent.kt:288)",
                )
            }
            // Ids are preset indices as strings, matching the lookup in ChipSelectionApplier.
            filters.dateFilters.forEachIndexed { index, dt ->
                scope.RadioChip(
                    selected = index.toString(),
                    text = formatDateRangeResource(dt.valueFrom, dt.valueTo),
                    isError = true,
                )
            }

            // Without a custom range this slot is an action chip; once set, a radio chip with the
            // same id.
            if (state.dateFilter == null) {
                chip.ActionChip(
                    selected = "user_date_chip",
                    text = fromText("Задать своё"),
                )
            } else {
                val dateFilter = state.dateFilter!!
                scope.RadioChip(
                    selected = "user_date_chip",
                    text = formatDateRangeResource(dateFilter.valueFrom, dateFilter.valueTo),
                    selectionMode = SelectionMode.Always,
                    isError = true,
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
