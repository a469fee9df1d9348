package app.species

import com.valtator.voicecaliper.internal.db.CustomSpecies
import species.SpeciesViewModel

/** Removes the species's row (the manage dialog's delete button). */
class DeleteSpeciesJob(private val viewModel: SpeciesViewModel, private val species: CustomSpecies) {
    /**
     * Runs on the calling thread; nothing here switches dispatcher or waits for the delete.
     */
    fun run() = viewModel.repository.delete(species)
}
