/*
 * Display masks for bank details: the field keeps the raw characters, while the shown text gets a
 * space between groups. Offsets are mapped in both directions so the cursor lands in the right
 * place.
 */
package mask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the typed digits with a space after every [groupSize] characters; the value itself keeps
 * only the digits.
 */
class GroupingMask(private val groupSize: Int) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val shown = buildString {
            raw.forEachIndexed { i, c ->
                if (i > 0 && i % groupSize == 0) append(' ')
                append(c)
            }
        }
        val mapping = object : OffsetMapping {
            // With groupSize 3, offset 3 maps to 3 (after "044", before the space) and offset 4
            // maps to 5; using offset - 1 keeps a cursor at a group's end before that group's
            // space.
            override fun originalToTransformed(offset: Int): Int =
                if (offset == 0) 0 else offset + (offset - 1) / groupSize

            // Each group and its space take groupSize + 1 shown characters, so shown offset 5 in
            // "044 52" gives 5 - 1 = 4; the clamp keeps the result within the raw length.
            override fun transformedToOriginal(offset: Int): Int =
                (offset - offset / (groupSize + 1)).coerceIn(0, raw.length)
        }
        return TransformedText(AnnotatedString(shown), mapping)
    }
}

/** Mask of the 9-digit BIK, shown as "044 525 225". */
fun bikMask(): VisualTransformation = GroupingMask(3)

/** Mask of the 20-digit account, shown in groups of four. */
fun accountMask(): VisualTransformation = GroupingMask(4)
