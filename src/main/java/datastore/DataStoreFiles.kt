/*
 * Builds the path of a named file inside the app's datastore folder.
 */
package datastore

import android.content.Context

import java.io.File

public fun Context.getDataStoreFile(fileName: String): File =
    File(applicationContext.filesDir, "datastore/$fileName")
