package app.ui.wood

/**
 * Each call returns a new PhraseStore; no instance is shared.
 */
internal object PhraseStoreFactory : () -> PhraseStore {
    override fun invoke(): PhraseStore = PhraseStore()
}
