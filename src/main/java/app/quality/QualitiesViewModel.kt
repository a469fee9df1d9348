package app.quality

import androidx.lifecycle.ViewModel
import app.context.CxContextProvider
import app.caltevel.MeasureBinding

class QualitiesViewModel(
    val repository: MeasureBinding,
    val cxContextProvider: CxContextProvider,
) : ViewModel() {
    /**
     * Created once with the view model, so every collector after a configuration change shares the
     * same source.
     */
    val data = repository.observeQualityClasses()
}
