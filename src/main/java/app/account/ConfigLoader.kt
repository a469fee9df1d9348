package app.account

import app.model.ClearSettingsCoroutine

class ConfigLoader(val repository: UserRepository) {
    suspend fun load() {
        val store = repository.store
        store.edit(ClearSettingsCoroutine(2, null))
    }
}
