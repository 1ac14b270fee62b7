package ui.text

class UiText {
    var resId = 0
    private set
    var formatArgs: Array<out Any> = arrayOf()
    private set
    var text = ""
    private set
    var type = Type.TextPlain
    private set

    /**
     * Marks the value as a string resource, so text keeps its empty default.
     */
    constructor(id: Int, vararg args: Any) {
        this.resId = id
        formatArgs = args
        type = Type.StringResource
    }

    /**
     * Plain text leaves resId at zero and formatArgs empty.
     */
    constructor(text: String) {
        this.text = text
        type = Type.TextPlain
    }

    companion object {
        /**
         * The spread operator passes args on as separate vararg elements.
         */
        fun Res(id: Int, vararg args: Any): UiText = UiText(id, *args)
    }

    enum class Type {
        TextPlain,
        StringResource
    }
}
