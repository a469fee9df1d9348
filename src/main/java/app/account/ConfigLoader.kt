package app.account

import app.format.MeasureFormatter
import app.model.CacheClearLambda
import app.model.SettingsStore

class ConfigLoader(val repository: UserRepository) {
    suspend fun load() {
        // Throws ClassCastException if the repository's store is any other MeasureRepository than
        // SettingsStore.
        val store = repository.store as SettingsStore
        MeasureFormatter.edit(store.getDataStore(store.context), CacheClearLambda(2, null))
    }
}
