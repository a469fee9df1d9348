package species

import androidx.lifecycle.ViewModel
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.internal.db.CustomSpecies
import cxcontext.CxContextProvider

/** The species list of SpeciesActivity, beside QualitiesViewModel. */
class SpeciesViewModel(
    val repository: SpeciesDao,
    val contextProvider: CxContextProvider,
) : ViewModel() {
    /**
     * observeSpecies is called once, when the view model is built, and every observer shares that
     * value.
     */
    val species = repository.observeSpecies()

    // Called on contextProvider's dispatcher by the add and rename dialogs.
    fun addSpecies(name: String) = repository.insert(CustomSpecies(name, 0))

    fun updateSpecies(species: CustomSpecies) = repository.update(species)
}
