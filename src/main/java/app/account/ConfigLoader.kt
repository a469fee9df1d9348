package app.account

import app.model.CacheClearLambda

class ConfigLoader(val repository: UserRepository) {
    suspend fun load() {
        val store = repository.store
        store.edit(CacheClearLambda(2, null))
    }
}
