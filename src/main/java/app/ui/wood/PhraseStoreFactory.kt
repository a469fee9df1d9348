package app.ui.wood

import app.wood.ModelSource

/**
 * Each call returns a new ModelSource; no instance is shared.
 */
internal object PhraseStoreFactory : () -> ModelSource {
    override fun invoke(): ModelSource = ModelSource()
}
