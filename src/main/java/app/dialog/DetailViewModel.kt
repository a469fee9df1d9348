package app.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.WoodDao
import com.valtator.voicecaliper.internal.AppType
import cxcontext.CxContextProvider
import kotlinx.coroutines.launch

/**
 * Holds the app type, context provider and the stack, standing and lying DAOs for the dialog
 * that deletes a measure.
 */
class DetailViewModel(
    val appType: AppType,
    val contextProvider: CxContextProvider,
    val detailBinding: StackDaoImpl,
    val stackDao: StandingWoodDao,
    val unitDao: WoodDao
) : ViewModel() {
    /** Deletes the rows of one measure: stacks, standing trees or lying woods by the app type. */
    fun addMeasure(measureId: String, isStack: Boolean) {
        viewModelScope.launch(contextProvider.dispatcher) {
            when {
                isStack -> detailBinding.deleteByMeasureId(measureId)
                appType.isStanding -> stackDao.deleteByMeasureId(measureId)
                else -> unitDao.deleteByMeasureId(measureId)
            }
        }
    }
}
