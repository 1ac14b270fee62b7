/*
 * Plain JVM checks of display formatting: bank requisites grouped from the left by three or four
 * digits, ruble amounts with space thousands separators and two decimals, and the cursor mapping
 * of the price field's visual transformation.
 */
package money

import androidx.compose.ui.text.AnnotatedString
import app.npd.widget.rubleVisualTransformation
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
        // dropCents cuts the fraction: 3740.5 gives "3 740", not "3 741".
        assertEquals("3 740 ₽", 3740.5.formatRubles(dropCents = true))
    }

    /** The price fields of the task filter: the cursor maps over the group spaces, and an emptied field. */
    @Test
    fun priceFieldCursorMapsBackToTheTypedDigits() {
        val mapping = rubleVisualTransformation(AnnotatedString("1234567")).offsetMapping
        // Offsets on either side of a group space map to the same count of typed digits: 3 and 4
        // both give 3, 7 and 8 both give 6. An offset past the last digit, 11, gives all 7 digits.
        assertEquals(listOf(3, 3, 6, 6, 7), listOf(3, 4, 7, 8, 11).map { mapping.transformedToOriginal(it) })
        // An empty field maps any offset to 0.
        assertEquals(0, rubleVisualTransformation(AnnotatedString("")).offsetMapping.transformedToOriginal(3))
    }
}
