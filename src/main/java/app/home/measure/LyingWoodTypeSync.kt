package app.home.measure

import app.model.SaveLyingWoodTypeCoroutine
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

/**
 * Writes the chosen lying-wood type through the settings store's DataStore;
 * localStore is a SettingsStore.
 */
internal suspend fun syncLyingWoodType(fragment: HomeMeasureFragment, type: LyingWoodType) {
    val store = fragment.localStore
    store.edit(SaveLyingWoodTypeCoroutine(store, type, null))
}
