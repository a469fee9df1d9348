package app.home.measure

import androidx.datastore.preferences.core.edit
import app.model.CachePutLambda
import app.model.SettingsStore
import com.valtator.voicecaliper.ui.home.MoreFragment

/**
 * Stores the flag through CachePutLambda in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun persistMoreFlag(fragment: MoreFragment, flag: Boolean) {
    val store = fragment.localStore as SettingsStore
    store.getDataStore(store.context).edit(CachePutLambda(store, flag))
}
