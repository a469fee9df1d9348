package app.quality

import com.valtator.voicecaliper.internal.db.QualityClass

/** Removes the quality class's row (the manage dialog's delete button). */
class DeleteQualityJob(private val viewModel: QualitiesViewModel, private val quality: QualityClass) {
    /**
     * Runs on the calling thread; nothing here switches dispatcher or waits for the delete.
     */
    fun run() = viewModel.repository.delete(quality)
}
