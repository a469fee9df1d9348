/*
 * Clears the repository's settings store by suspending on one edit of it.
 */
package app.account

import app.model.ClearSettingsCoroutine

class SettingsClearer(val repository: UserRepository) {
    suspend fun clear() {
        val store = repository.store
        store.edit(ClearSettingsCoroutine(2, null))
    }
}
