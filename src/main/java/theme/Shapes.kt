package theme

import a0.n1_2
import ui.unit.g_2
import w.c_2
import w.h_2

/**
 * Only medium and large are set; other sizes keep the n1_2 defaults.
 */
val shapes: n1_2 =
    n1_2(
        medium = h_2.c(
            c_2.c(g_2.r(10)),
        ),
        large = h_2.c(
            c_2.c(g_2.r(15)),
        ),
    )
