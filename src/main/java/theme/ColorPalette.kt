/*
 * Holds the app's fixed colors as numbered tones built from literals, followed by role aliases
 * that reuse those tones, so one tone can color several roles and editing it changes all of them.
 * colorScheme in AppTheme reads some tones directly.
 */
package theme

import androidx.compose.ui.graphics.Color

object ColorPalette {
    val primary = Color(4292299595)
    val secondary = Color(4290855747)
    val tone3 = Color(4294963443)
    val tone4 = Color(4294959334)
    val tone5 = Color(4294957279)
    val tone6 = Color(4294704124)
    /**
     * Built from an Int rather than a Long, as are tone30, tone31, tone33 and tone34.
     */
    private val tone7 = Color(1711276032)

    /**
     * tone8 is colorScheme's primary and also backs brand and contact.
     */
    val tone8 = Color(4285946080)
    val tone9 = Color(4285486287)
    private val tone10 = Color.White
    val tone11 = Color(4293979898)
    val tone12 = Color(4293584634)
    val tone13 = Color(4293189623)
    val tone14 = Color(4290751718)
    val tone15 = Color(4293242028)
    val tone16 = Color(4290107822)
    val tone17 = Color(4293307602)
    val tone18 = Color(4288788710)
    val tone19 = Color(4289506534)
    val tone20 = Color(4288269516)
    val tone21 = Color(4291996902)
    val tone22 = Color(4293312428)
    val tone23 = Color(4287285221)
    private val tone24 = Color(4294967295)

    val tone25 = Color(4294375158)
    val tone26 = Color(4293848814)
    val tone27 = Color(4292993505)
    val tone28 = Color(4289901234)
    val tone29 = Color(4281545523)
    private val tone30 = Color(439563059)
    private val tone31 = Color(447918770)

    val tone32 = Color(4285822068)
    /**
     * colorScheme uses this as secondaryVariant, so it also reaches Material components, while
     * tone34 with the same literal stays private.
     */
    val tone33 = Color(1504883378)
    private val tone34 = Color(1504883378)

    val tone35 = Color(4282952856)
    val tone36 = Color(4282489737)
    val tone37 = Color(4293655541)
    val tone38 = Color(4292343786)
    val tone39 = Color(4291687908)
    private val tone40 = tone29
    private val tone41 = Color(4294954045)
    private val tone42 = Color(4293310519)
    private val tone43 = Color(4294834410)
    private val tone44 = Color(4294768097)
    private val tone45 = Color(4294701785)

    /**
     * Each alias takes its tone's value when the object initializes, and the aliases are declared
     * after the tones they read.
     */
    val brand = tone8
    val brandDark100 = tone9
    val brandLight100 = tone11
    val brandLight200 = tone12
    val brandLight300 = tone13
    val amethyst = tone14
    val coral = tone15
    val emerald = tone16
    val flamingo = tone17
    val indigo = tone18
    val lavender = tone19
    val mint = tone20
    val orchid = tone21
    val sand = tone22
    val sky = tone23
    /**
     * alert and error both resolve to primary, which colorScheme also uses as its error color.
     */
    val alert = primary
    val alertDark100 = secondary
    val alertLight100 = tone3
    val alertLight200 = tone4
    val alertLight300 = tone5
    val success = tone35
    val successDark100 = tone36
    val successLight100 = tone37
    val successLight200 = tone38
    val successLight300 = tone39
    val info = tone41
    /**
     * grey100 to grey400 map in order to tone25 through tone28, and some of these tones also back
     * the unselected, divider and outline roles.
     */
    val grey100 = tone25
    val grey200 = tone26
    val grey300 = tone27
    val grey400 = tone28
    val background = tone6
    val surface = tone24
    /**
     * onSurface goes through tone40, which equals tone29, the color colorScheme passes as
     * onSecondary.
     */
    val onSurface = tone40
    /**
     * tone32 backs onSurfaceVariant, textDescription, tertiary and statusNormal, and is also
     * colorScheme's secondary.
     */
    val onSurfaceVariant = tone32
    val textDescription = tone32
    val tertiary = tone32
    val outline = tone28
    val divider = tone26
    /**
     * tone33 and tone34 come from the same literal, so disabled and iconDisabled are equal even
     * though they go through different properties.
     */
    val disabled = tone33
    val iconDisabled = tone34
    val iconUnselected = tone28
    val unselectedBackground = tone25
    val unselectedBackgroundPressed = tone26
    val hintBackground = tone43
    val statusNormal = tone32
    val statusSuccess = tone35
    val contact = tone8
    val error = primary
}
