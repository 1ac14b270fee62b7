/*
 * Version check reply. needHardUpdate and needSoftUpdate are separate flags, and url is the only
 * nullable field.
 */
package com.belbemex.bank.npd.update.api

import androidx.annotation.Keep

@Keep
data class CheckMobileVersionResponse(
    val title: String,
    val description: String,
    val url: String?,
    val lastVersion: String,
    val releaseNotes: String,
    val updateUrl: String,
    val activeStores: List<String>,
    val needHardUpdate: Boolean,
    val needSoftUpdate: Boolean
)
