package theme

import a0.l2_2
import t1.b0_2
import t1.l_2
import t1.m_2
import t1.q_2

val textStyles: l_2 = m_2.a(
    q_2.b(
        jd.b_2.a,
        b0_2.x.g()
    ),
    q_2.b(
        jd.b_2.b,
        b0_2.x.e()
    ),
    q_2.b(
        jd.b_2.c,
        b0_2.x.d()
    ),
)


/**
 * Built like textStyles, but holds a single style.
 */
private val emphasizedTextStyles: l_2 = m_2.a(
    q_2.b(
        jd.b_2.d,
        b0_2.x.g()
    )
)

/**
 * AppTheme passes this default-constructed instance, not textStyles.
 */
val defaultTextStyles = l2_2()
