package tuning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppConstants
import app.model.MeasureRepository
import app.model.SettingsKeys
import app.model.Tuning
import app.caltevel.MeasureBinding
import app.caltevel.ToolbarController
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.VoiceCommand
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import common.ContextProvider
import common.PhraseText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Provides the sectioned tuning phrase list and the events that open the add-phrase screen.
 */
class TuningViewModel(
    private val store: MeasureRepository,
    private val qualityStore: MeasureBinding,
    private val speciesStore: ToolbarController,
    private val contextProvider: ContextProvider
) : ViewModel() {

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    internal val events = MutableSharedFlow<Tuning>()
    val eventFlow: SharedFlow<Tuning> = events

    /**
     * Holds the whole list; it starts empty until the init load finishes.
     */
    private val phrasesState = MutableStateFlow<List<Any>>(emptyList())
    val phrases: MutableStateFlow<List<Any>> = phrasesState

    val settingsFlow = V2.M_2(store.eventFlow, 10)

    init {
        // Builds the sectioned list: commands, species, assortments, numbers.
        viewModelScope.launch(contextProvider.dispatcher) {
            // Each call reloads the language, species and quality classes, even for categories
            // that don't use them.
            val assortments = loadItemsFor(TuningCategory.ASSORTMENTS)
            val species = loadItemsFor(TuningCategory.SPECIES)
            val commands = listOf(SectionItem(R.string.word_commands, TuningCategory.COMMANDS)) + wrapPhrases(
                loadItemsFor(TuningCategory.COMMANDS)
            )
            // Commands and numbers always get a header; species and assortment headers appear only
            // when their lists aren't empty.
            val list = commands +
                    (if (species.isEmpty()) emptyList() else listOf(SectionItem(R.string.word_species, TuningCategory.SPECIES))) +
                    wrapPhrases(species) +
                    (if (assortments.isEmpty()) emptyList() else listOf(SectionItem(R.string.word_assortments, TuningCategory.ASSORTMENTS))) +
                    wrapPhrases(assortments) +
                    listOf(SectionItem(R.string.word_numbers, TuningCategory.NUMBERS)) +
                    wrapPhrases(loadItemsFor(TuningCategory.NUMBERS))

            // Replaces the list in one step, so collectors never see a partly built list.
            phrasesState.update { list }
        }
    }

    private fun wrapPhrases(phrases: List<String>): List<PhraseItem> = phrases.map { PhraseItem(PhraseText(it)) }

    // Language, species and quality classes are loaded for every category.
    private suspend fun loadItemsFor(category: TuningCategory): List<String> {
        val language = loadLanguageModel()
        // Takes only the current value; a null emission counts as no species.
        val speciesList = speciesStore.observeSpecies().first() ?: emptyList()
        val assortmentList = qualityStore.observeQualityClasses().first() ?: emptyList()
        return when (category) {
            TuningCategory.COMMANDS -> VoiceCommand.values().map { it.of(language) }
            TuningCategory.SPECIES -> w2.i_2.K(speciesList.map(CustomSpecies::name))
            TuningCategory.ASSORTMENTS -> assortmentList.map(QualityClass::name)
            // The range is inclusive, for example bufferSize 3 gives "1", "2", "3".
            TuningCategory.NUMBERS -> (1..AppConstants.bufferSize).map { it.toString() }
        }
    }

    internal suspend fun loadLanguageModel(): LanguageModel {
        val code = store.getDataStore(store.context)
            .toFlow()
            .map { prefs -> prefs[SettingsKeys.KEY_LANGUAGE_MODEL] }
            .first()
        // Falls back to the app default when no language is stored.
        return if (code != null) LanguageModel.fromValue(code) else AppConstants.language
    }
}
