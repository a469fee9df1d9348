package app.home.measure

import androidx.datastore.preferences.core.edit
import app.model.SaveMeasureNameAction
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

/**
 * Applies SaveMeasureNameAction with the given name in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun syncMeasureName(fragment: HomeMeasureFragment, name: String) {
    val store = fragment.localStore
    store.getDataStore(store.context).edit(SaveMeasureNameAction(store, name))
}
