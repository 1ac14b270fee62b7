package theme

import t0.m1_2
import t0.o1_2

/**
 * Values are compared by argument: tone33 and tone34 share one, and primary matches
 * textFieldHighlightColor.
 */
object ColorPalette {
    val primary = o1_2.c(4292299595)
    val secondary = o1_2.c(4290855747)
    val tone3 = o1_2.c(4294963443)
    val tone4 = o1_2.c(4294959334)
    val tone5 = o1_2.c(4294957279)
    val tone6 = o1_2.c(4294704124)
    /**
     * Built with o1_2.b rather than o1_2.c, as are tone30, tone31, tone33 and tone34.
     */
    private val tone7 = o1_2.b(1711276032)

    /**
     * AppTheme uses tone8 and tone9 as primary and primaryVariant.
     */
    val tone8 = o1_2.c(4285946080)
    val tone9 = o1_2.c(4285486287)
    private val tone10 = m1_2.b.h()
    val tone11 = o1_2.c(4293979898)
    val tone12 = o1_2.c(4293584634)
    val tone13 = o1_2.c(4293189623)
    val tone14 = o1_2.c(4290751718)
    val tone15 = o1_2.c(4293242028)
    val tone16 = o1_2.c(4290107822)
    val tone17 = o1_2.c(4293307602)
    val tone18 = o1_2.c(4288788710)
    val tone19 = o1_2.c(4289506534)
    val tone20 = o1_2.c(4288269516)
    val tone21 = o1_2.c(4291996902)
    val tone22 = o1_2.c(4293312428)
    val tone23 = o1_2.c(4287285221)
    private val tone24 = o1_2.c(4294967295)

    val tone25 = o1_2.c(4294375158)
    val tone26 = o1_2.c(4293848814)
    val tone27 = o1_2.c(4292993505)
    val tone28 = o1_2.c(4289901234)
    val tone29 = o1_2.c(4281545523)
    private val tone30 = o1_2.b(439563059)
    private val tone31 = o1_2.b(447918770)

    val tone32 = o1_2.c(4285822068)
    val tone33 = o1_2.b(1504883378)
    private val tone34 = o1_2.b(1504883378)

    val tone35 = o1_2.c(4282952856)
    val tone36 = o1_2.c(4282489737)
    val tone37 = o1_2.c(4293655541)
    val tone38 = o1_2.c(4292343786)
    val tone39 = o1_2.c(4291687908)
    /**
     * Object properties initialize in declaration order, so tone29 must stay above this alias.
     */
    private val tone40 = tone29
    private val tone41 = o1_2.c(4294954045)
    private val tone42 = o1_2.c(4293310519)
    private val tone43 = o1_2.c(4294834410)
    private val tone44 = o1_2.c(4294768097)
    private val tone45 = o1_2.c(4294701785)
}
