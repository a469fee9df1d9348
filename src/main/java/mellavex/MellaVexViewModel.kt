package mellavex

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserRepository
import app.context.ContextProvider
import app.caltevel.StackDaoImpl
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MellaVexViewModel(
  savedStateHandle: SavedStateHandle,
  val unitType: UnitType,
  private val repository: StackDaoImpl,
  val contextProvider: ContextProvider,
  registrationManager: UserRepository
) : ViewModel() {

  /**
   * Throws at construction if "measure_id" is missing from the saved state.
   */
  internal val state = repository.findByMeasureAndUser(savedStateHandle.get<String>("measure_id")!!,
    registrationManager.getCurrentUserId()).map { stacks ->
    stacks.map { stack -> stack.inUnit(unitType) }
  }.stateIn(
    viewModelScope,
    SharingStarted.Lazily,
    emptyList()
  )

}
