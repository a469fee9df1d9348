package app.home.measure

import app.model.SaveHearFeedbackCoroutine
import com.valtator.voicecaliper.ui.home.MoreFragment

/**
 * Stores the flag through SaveHearFeedbackCoroutine in one DataStore edit; localStore must be a
 * SettingsStore.
 */
internal suspend fun saveHearFeedback(fragment: MoreFragment, flag: Boolean) {
    // localStore is read once, so the edit and its coroutine get the same store.
    val store = fragment.localStore
    store.edit(SaveHearFeedbackCoroutine(store, flag, null))
}
