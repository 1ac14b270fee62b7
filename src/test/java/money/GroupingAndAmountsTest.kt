package money

import money.format.formatRubles
import org.junit.Assert.assertEquals
import org.junit.Test
import text.grouping.groupByFour
import text.grouping.groupByThree

/** The rules behind the requisites view (J28) and every amount shown (J29 and others). */
class GroupingAndAmountsTest {
    @Test
    fun requisitesAreGroupedAndAmountsKeepTheirCents() {
        assertEquals("044 525 225", "044525225".groupByThree())
        assertEquals("4081 7810 0999 1000 4312", "40817810099910004312".groupByFour())
        assertEquals("3 740.50 ₽", 3740.5.formatRubles())
        assertEquals("3 740.55 ₽", 3740.55.formatRubles())
        assertEquals("1 234 567.00 ₽", 1234567.0.formatRubles())
        assertEquals("3 740 ₽", 3740.5.formatRubles(dropCents = true))
    }
}
