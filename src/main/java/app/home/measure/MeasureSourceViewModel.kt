/*
 * Exposes the current user's measure ids and lets the lying wood type be changed. The source is
 * chosen by the app type. Standing mode reads from the standing wood DAO. Lying mode follows the
 * stored lying wood type, reading from the stack DAO for STACK and from the wood DAO otherwise.
 */
package app.home.measure

import androidx.lifecycle.ViewModel
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.LyingWoodType
import app.account.UserRepository
import app.model.SaveLyingWoodTypeCoroutine
import app.model.SettingsStore
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.WoodDao
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
class MeasureSourceViewModel(
  val woodDao: WoodDao,
  standingWoodDao: StandingWoodDao,
  val stackDao: StackDaoImpl,
  val localStore: SettingsStore,
  registrationManager: UserRepository,
  val appType: AppType
) : ViewModel() {
  /**
   * In standing mode the user id is read once, when the view model is built. In lying mode it is
   * read again each time the type changes.
   */
  val measures: Flow<List<String>> =
    when (appType) {
      AppType.STANDING ->
        standingWoodDao.getMeasureIds(registrationManager.getCurrentUserId())
      AppType.LYING ->
        localStore.lyingWoodTypeFlow
          .flatMapLatest { type ->
            if (type == LyingWoodType.STACK) stackDao.getMeasureIds(registrationManager.getCurrentUserId())
            else woodDao.getMeasureIds(registrationManager.getCurrentUserId())
          }
    }

  /** Stores the lying wood type, which switches the ids listed. */
  suspend fun setLyingWoodType(type: LyingWoodType) =
    localStore.edit(SaveLyingWoodTypeCoroutine(localStore, type, null))
}
