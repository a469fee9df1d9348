package app.home.measure

import androidx.datastore.preferences.core.edit
import app.model.EntryRemover
import app.model.SettingsStore
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

/**
 * Applies EntryRemover with the given name in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun syncMeasureName(fragment: HomeMeasureFragment, name: String) {
    val store = fragment.localStore as SettingsStore
    store.getDataStore(store.context).edit(EntryRemover(store, name))
}
