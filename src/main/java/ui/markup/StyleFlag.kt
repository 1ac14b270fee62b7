/*
 * Declares an on/off flag read through isEnabled, extending BaseApi.
 */
package ui.markup

import common.BaseApi

interface StyleFlag : BaseApi {
    fun isEnabled(): Boolean
}
