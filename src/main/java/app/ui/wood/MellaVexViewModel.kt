/*
 * Exposes the wood rows of one measurement as a StateFlow for the screen. At construction it reads
 * the required "measure_id" from saved state (throwing if it is absent), loads standing or lying
 * rows for the current user depending on appType, and wraps the DAO flow in SwitchingFlow with an
 * index that differs per app type.
 */
package app.ui.wood

import app.account.UserRepository
import cxcontext.CxContextProvider
import app.caltevel.StandingWoodDao
import app.caltevel.WoodDao
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class MellaVexViewModel(
    savedStateHandle: SavedStateHandle,
    val appType: AppType,
    val unitType: UnitType,
    val lyingRepository: WoodDao,
    val standingRepository: StandingWoodDao,
    val contextProvider: CxContextProvider,
    registrationManager: UserRepository,
) : ViewModel() {
    /**
     * SharingStarted.Eagerly starts collecting in viewModelScope at once and keeps collecting
     * until the view model is cleared; collectors see an empty list until the first load arrives.
     */
    val state: StateFlow<List<Wood>> = run {
        val flow = when (appType) {
            AppType.STANDING -> SwitchingFlow(
                standingRepository.load(
                    savedStateHandle.get<String>("measure_id")!!,
                    registrationManager.getCurrentUserId(),
                ),
                this,
                0,
            )
            AppType.LYING -> SwitchingFlow(
                lyingRepository.loadWoods(
                    savedStateHandle.get<String>("measure_id")!!,
                    registrationManager.getCurrentUserId(),
                ),
                this,
                1,
            )
        }
        (flow as Flow<List<Wood>>).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    /** Stores an edited wood over its row (SaveWoodJob); called on the context provider's dispatcher. */
    fun saveWood(wood: Wood) {
        SaveWoodJob(this, wood, null).invoke(null, null)
    }
}
