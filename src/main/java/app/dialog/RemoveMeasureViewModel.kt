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
class RemoveMeasureViewModel(
    val appType: AppType,
    val contextProvider: CxContextProvider,
    val stackDao: StackDaoImpl,
    val standingWoodDao: StandingWoodDao,
    val woodDao: WoodDao
) : ViewModel() {
    /** Deletes the rows of one measure: stacks, standing trees or lying woods by the app type. */
    fun removeMeasure(measureId: String, isStack: Boolean) {
        // Runs on the provider's dispatcher and is cancelled with the view model. The call returns
        // before the delete finishes.
        viewModelScope.launch(contextProvider.dispatcher) {
            when {
                // isStack is checked first, so a stack measure is removed from the stack table
                // whatever the app type.
                isStack -> stackDao.deleteByMeasureId(measureId)
                appType.isStanding -> standingWoodDao.deleteByMeasureId(measureId)
                else -> woodDao.deleteByMeasureId(measureId)
            }
        }
    }
}
