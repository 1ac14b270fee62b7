package builtins

/**
 * The private constructor means instance is the only object of this class.
 */
internal class FallbackBuiltIns private constructor() : yf.h_2(rh.f_2("FallbackBuiltIns")) {
    companion object {
        val instance: yf.h_2 = FallbackBuiltIns()
    }

    init {
        // Runs after the yf.h_2 constructor has finished.
        f(true)
    }

    override fun M(): dg.c_2.a_2 = dg.c_2.a_2.a
}
