package app.home.measure

import androidx.datastore.preferences.core.edit
import app.model.FlagSaveUpdate
import app.model.SettingsStore
import com.valtator.voicecaliper.ui.home.MoreFragment

/**
 * Stores the flag through FlagSaveUpdate in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun saveMoreFlag(fragment: MoreFragment, flag: Boolean) {
    val store = fragment.localStore as SettingsStore
    store.getDataStore(store.context).edit(FlagSaveUpdate(store, flag))
}
