package app.metadata.annotations

import bg.d0_2
import bg.m_2
import ch.q_2
import xg.c_2
import xg.g_2

/**
 * Groups version info, name resolver, type table and a Named together.
 */
interface AnnotationSource: m_2, d0_2 {
    val versionInfo: q_2

    val nameResolver: g_2

    val typeTable: c_2

    val named: Named
}
