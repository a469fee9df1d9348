package app.home.measure

import app.model.SaveUseAssistantCoroutine
import com.valtator.voicecaliper.ui.home.MoreFragment

/**
 * Stores the flag through SaveUseAssistantCoroutine in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun saveUseAssistant(fragment: MoreFragment, flag: Boolean) {
    // localStore is read once, so the edit and its coroutine get the same store.
    val store = fragment.localStore
    store.edit(SaveUseAssistantCoroutine(store, flag, null))
}
