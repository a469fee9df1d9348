package app.ui.wood

import app.account.UserRepository
import app.voice.ContextProvider
import app.caltevel.StandingWoodDao
import app.caltevel.WoodDao
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

internal class MellaVexViewModel(
    savedStateHandle: SavedStateHandle,
    val appType: AppType,
    val unitType: UnitType,
    val lyingRepository: WoodDao,
    val standingRepository: StandingWoodDao,
    val contextProvider: ContextProvider,
    registrationManager: UserRepository,
) : ViewModel() {
    /**
     * The source follows the app type; standing rows use mapper kind 0 and lying rows kind 1.
     */
    val state: StateFlow<List<Wood>> = run {
        val flow = when (appType) {
            AppType.STANDING -> WoodMappingFlow(
                standingRepository.load(
                    savedStateHandle.get<String>("measure_id")!!,
                    registrationManager.currentUserId,
                ),
                this,
                0,
            )
            AppType.LYING -> WoodMappingFlow(
                lyingRepository.loadWoods(
                    savedStateHandle.get<String>("measure_id")!!,
                    registrationManager.currentUserId,
                ),
                this,
                1,
            )
        }
        // Eager sharing starts the load at once within the view model scope; collectors see an
        // empty list until the first mapped result arrives.
        flow.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }
}
