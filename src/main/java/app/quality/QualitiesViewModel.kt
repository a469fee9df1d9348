/*
 * Holds the observed quality classes for the screen and passes inserts and updates straight to the
 * DAO. A new class gets the given name and 0 as its second field.
 */
package app.quality

import androidx.lifecycle.ViewModel
import app.caltevel.QualityClassDao
import com.valtator.voicecaliper.internal.db.QualityClass
import cxcontext.CxContextProvider

class QualitiesViewModel(
    val repository: QualityClassDao,
    val cxContextProvider: CxContextProvider,
) : ViewModel() {
    /**
     * Obtained once at construction, so every collector shares the same observed source.
     */
    val data = repository.observeQualityClasses()

    // Called on cxContextProvider's dispatcher by the add and rename dialogs.
    fun addQuality(name: String) = repository.insert(QualityClass(name, 0))

    fun updateQuality(quality: QualityClass) = repository.update(quality)
}
