/*
 * Lets rubleVisualTransformation be passed wherever Compose expects a VisualTransformation object,
 * forwarding each filter call to it unchanged.
 */
package app.npd.widget

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class TextTransformer: VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return rubleVisualTransformation(text)
    }
}
