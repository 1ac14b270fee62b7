/*
 * Keeps one Gson instance and decodes JSON text into whatever class the caller names.
 */
package assets

import com.google.gson.Gson

/**
 * Reads the JSON text of an asset file into the given class.
 */
class AssetLoader {
    private val gson = Gson()

    fun <T> fromJson(json: String, classOfT: Class<T>): T = gson.fromJson(json, classOfT)
}
