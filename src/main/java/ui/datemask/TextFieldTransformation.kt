package ui.datemask

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Abstract class to implement transformation for [TextField] keyboard input.
 */
abstract class TextFieldTransformation {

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
     * Must be set before filter runs; DateVisualTransformation uses it on every call.
     */
    lateinit var textFieldConnection: TextFieldConnection

}
