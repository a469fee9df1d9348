/*
 * Exposes the current user's stacks for one measure as a state flow, and forwards edits and
 * deletions to the stack repository.
 */
package mellavex

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserRepository
import app.caltevel.StackDaoImpl
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import cxcontext.CxContextProvider
import kotlinx.coroutines.launch
import stackpreview.StackExceptionHandler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MellaVexViewModel(
  savedStateHandle: SavedStateHandle,
  val unitType: UnitType,
  private val repository: StackDaoImpl,
  val contextProvider: CxContextProvider,
  registrationManager: UserRepository
) : ViewModel() {

  /**
   * The measure id must be in saved state or this throws. Rows are converted with the unit type,
   * collection starts at the first subscriber, and the state begins as an empty list.
   */
  internal val state = repository.findByMeasureAndUser(savedStateHandle.get<String>("measure_id")!!,
    registrationManager.getCurrentUserId()).map { stacks ->
    stacks.map { stack -> Stack.toStack(stack, unitType) }
  }.stateIn(
    viewModelScope,
    SharingStarted.Lazily,
    emptyList()
  )

  /** Stores an edited stack over its row; called on the context provider's dispatcher. */
  fun saveStack(stack: Stack) = repository.update(stack.toWoodStack())

  /** The detail dialog's delete button: removes the stack's row. */
  fun onStackAction(stack: Stack) {
    // Deletion runs on the provider's dispatcher, and failures go to a StackExceptionHandler built
    // from this stack.
    viewModelScope.launch(contextProvider.dispatcher + StackExceptionHandler(stack, 0)) { repository.delete(stack.dbId) }
  }
}
