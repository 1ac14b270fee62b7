package ui.datemask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Abstract class to implement transformation for [TextField] keyboard input.
 */
abstract class TextFieldTransformation : VisualTransformation {

    companion object {

        /**
         * One shared instance that returns the new value unchanged.
         */
        private val EMPTY = object : TextFieldTransformation() {
            override fun filter(prevValue: TextFieldValue, newValue: TextFieldValue): TextFieldValue {
                return newValue
            }
        }

        fun empty(): TextFieldTransformation {
            return EMPTY
        }
    }

    abstract fun filter(prevValue: TextFieldValue, newValue: TextFieldValue): TextFieldValue

    /**
     * The text is already formatted by [filter] on input, so it is shown as it is.
     */
    override fun filter(text: AnnotatedString): TransformedText = TransformedText(text, OffsetMapping.Identity)

    /**
     * Must be set before filter runs; DateVisualTransformation uses it on every call.
     */
    lateinit var textFieldConnection: TextFieldConnection

}
