package app.account

import app.model.CacheClearLambda

class SettingsClearer(val repository: UserRepository) {
    suspend fun clear() {
        val store = repository.store
        store.edit(CacheClearLambda(2, null))
    }
}
