package ui.text

/**
 * Always yields a TextPlain value; the string is never looked up as a resource.
 */
fun String.fromText(): UiText = UiText(this)
