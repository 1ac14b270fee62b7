/*
 * Loads bundled FAQ assets and publishes them as one FaqData value. A root JSON file supplies the
 * title, the subtitle and a list of section file names. Each section is then read and parsed
 * concurrently, and after that a shared stylesheet is read. The work runs on the IO dispatcher in
 * viewModelScope, and each successful loadContent call emits once.
 */
package faq

import android.content.res.AssetManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbemex.bank.npd.profile.faq.data.FaqData
import com.belbemex.bank.npd.profile.faq.data.FaqRawContent
import com.belbemex.bank.npd.profile.faq.data.FaqSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import assets.AssetLoader

class FaqViewModel(private val assetLoader: AssetLoader, private val assetManager: AssetManager) : ViewModel() {

    /**
     * With replay set to 1, a collector that subscribes after loading has finished still receives
     * the latest content.
     */
    val contentFlow = MutableSharedFlow<FaqData>(replay = 1)

    fun loadContent() {
        viewModelScope.launch(Dispatchers.IO) {
            val general = assetManager
                .open("faq/general.json")
                .bufferedReader(Charsets.UTF_8)
                .readText()
                .let { assetLoader.fromJson(it, FaqRawContent::class.java) }

            // awaitAll keeps the order of general.sections, so sections appear as listed even
            // though the reads overlap; an empty list yields no sections.
            val sections = general.sections.map { sectionFileName ->
                async(Dispatchers.IO) {
                    assetManager
                        .open("faq/sections/$sectionFileName")
                        .bufferedReader(Charsets.UTF_8)
                        .readText()
                        .let { assetLoader.fromJson(it, FaqSection::class.java) }
                }
            }.awaitAll()

            val stylesText = withContext(Dispatchers.IO) {
                assetManager
                    .open("faq/default_style.css")
                    .bufferedReader(Charsets.UTF_8)
                    .readText()
            }

            contentFlow.emit(FaqData(general.title, general.subtitle, sections, stylesText))
        }
    }
}
