package app.datastore

import android.content.Context

/**
 * Default migrations producer: yields no migrations for any context.
 */
internal object NoOpContextCallback : (Context) -> List<Any> {
    /**
     * Always a fresh empty list, so the store runs no migration steps for any context.
     */
    override fun invoke(context: Context): List<Any> {
        return emptyList()
    }
}
