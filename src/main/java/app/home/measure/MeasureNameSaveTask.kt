/*
 * Saves the given query as a measure name through the fragment's settings store.
 */
package app.home.measure

import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class MeasureNameSaveTask(
  private val fragment: HomeMeasureFragment,
  private val query: String
) {
  suspend fun save() =
    fragment.localStore.saveMeasureName(query)
}
