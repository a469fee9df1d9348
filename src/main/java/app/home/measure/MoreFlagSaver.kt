package app.home.measure

import app.model.SaveBooleanCoroutine
import app.model.SettingsStore
import com.valtator.voicecaliper.ui.home.MoreFragment

/**
 * Stores the flag through SaveBooleanCoroutine in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun saveMoreFlag(fragment: MoreFragment, flag: Boolean) {
    val store = fragment.localStore as SettingsStore
    store.edit(SaveBooleanCoroutine(store, flag, null))
}
