/*
 * Holds the state of the phrase tuning menu: a sectioned list of headers and phrase entries built
 * once at creation, the set of phrases with stored corrections, and a flow of Tuning events. The
 * list is assembled on the provider's dispatcher from voice commands in the stored language,
 * species and quality class names from their DAOs, and numbers up to a constant. Confirming a
 * phrase emits an event that collectEvents navigates on; removing phrases edits the preferences
 * store.
 */
package tuning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppConstants
import app.model.RemoveCorrectionsAction
import app.model.SettingsStore
import app.model.Tuning
import app.caltevel.QualityClassDao
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.VoiceCommand
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import androidx.datastore.preferences.core.edit
import cxcontext.CxContextProvider
import common.PhraseText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TuningViewModel(
    private val store: SettingsStore,
    private val qualityStore: QualityClassDao,
    private val speciesStore: SpeciesDao,
    val contextProvider: CxContextProvider
) : ViewModel() {

    /**
     * With no replay or buffer, an emit with no active collector, such as while the menu is below
     * RESUMED, is lost; otherwise it suspends until the collectors take it.
     */
    internal val events = MutableSharedFlow<Tuning>()
    val eventFlow: SharedFlow<Tuning> = events

    private val phrasesState = MutableStateFlow<List<Any>>(emptyList())
    val phrases: MutableStateFlow<List<Any>> = phrasesState

    val tunedPhrases = store.eventFlow.map { it.keys }

    init {
        // Builds the sectioned list: commands, species, assortments, numbers.
        viewModelScope.launch(contextProvider.dispatcher) {
            // Each loadItemsFor call rereads the language, species and quality classes, so this
            // build reads them four times.
            val assortments = loadItemsFor(Section.ASSORTMENTS)
            val species = loadItemsFor(Section.SPECIES)
            val commands = listOf(Header(R.string.word_commands, Section.COMMANDS)) + wrapPhrases(
                loadItemsFor(Section.COMMANDS)
            )
            // Species and assortment headers appear only when their section has items, while the
            // commands and numbers headers are always present, so an empty database still yields
            // two sections.
            val list = commands +
                    (if (species.isEmpty()) emptyList() else listOf(Header(R.string.word_species, Section.SPECIES))) +
                    wrapPhrases(species) +
                    (if (assortments.isEmpty()) emptyList() else listOf(Header(R.string.word_assortments, Section.ASSORTMENTS))) +
                    wrapPhrases(assortments) +
                    listOf(Header(R.string.word_numbers, Section.NUMBERS)) +
                    wrapPhrases(loadItemsFor(Section.NUMBERS))

            phrasesState.update { list }
        }
    }

    private fun wrapPhrases(phrases: List<String>): List<Entry> = phrases.map { Entry(PhraseText(it)) }

    // Language, species and quality classes are loaded for every category.
    internal suspend fun loadItemsFor(category: Section): List<String> {
        val language = loadLanguageModel()
        // first() takes only the current snapshot, so later changes to species or quality classes
        // do not rebuild the list.
        val speciesList = speciesStore.observeSpecies().first() ?: emptyList()
        val assortmentList = qualityStore.observeQualityClasses().first() ?: emptyList()
        return when (category) {
            Section.COMMANDS -> VoiceCommand.values().map { it.of(language) }
            // Species names are deduplicated, but quality class names are kept as they are.
            Section.SPECIES -> speciesList.map(CustomSpecies::name).distinct()
            Section.ASSORTMENTS -> assortmentList.map(QualityClass::name)
            // The range is inclusive, for example maxNumber 3 gives "1", "2", "3".
            Section.NUMBERS -> (1..AppConstants.maxNumber).map { it.toString() }
        }
    }

    internal suspend fun loadLanguageModel(): LanguageModel {
        val code = store.getDataStore(store.context)
            .data
            .map { prefs -> prefs[store.languageKey] }
            .first()
        // Without a stored code, AppConstants.language is used.
        return if (code != null) LanguageModel.fromIndex(code) else AppConstants.language
    }

    /** Opens TuningActivity for the phrase (collectEvents). */
    suspend fun confirmPhrase(phrase: String) = emitTuning(phrase)

    /** Deletes the phrase's corrections of the current language. */
    suspend fun removePhrase(phrase: String) = removePhrases(listOf(phrase))

    internal suspend fun removePhrases(phrases: List<String>) {
        // The whole removal runs as a single preferences edit over all the given phrases.
        store.getDataStore(store.context).edit(RemoveCorrectionsAction(store, phrases))
    }
}
