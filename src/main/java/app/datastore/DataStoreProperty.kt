/*
 * Builds a store the first time the property is read from a Context, then keeps returning that
 * same instance. The build turns migrations into the store's init task and gives it file-backed
 * storage, a corruption handler and the supplied scope. Double-checked locking is used: the
 * volatile field is read without a lock, and building happens only while holding `lock`.
 */
package app.datastore

import android.content.Context
import app.account.StateUpdaterAdapter
import app.files.LocalFileSystem
import app.handlers.IgnoringCorruptionHandler
import app.lambdas.ProducerAdapter
import app.producers.StoreFileProducer
import app.storage.FileStorage
import app.store.MigrationInitTask
import app.store.SingleFileStore
import app.store.StoreCorruptionHandler
import app.wood.db.DelegateHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class DataStoreProperty(
    val name: String,
    val serializer: StateUpdaterAdapter?,
    val produceMigrations: (Context) -> List<Any?>,
    val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DelegateHolder> {
    /**
     * Volatile, so the unlocked read in getValue sees a store that another thread assigned inside
     * the lock.
     */
    @Volatile
    var cachedStore: DelegateHolder? = null
    val lock = Any()

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DelegateHolder {
        // Double-checked locking: the store is built only once per property.
        return cachedStore ?: synchronized(lock) {
            // Checked again under the lock, so a thread that waited on the lock finds the store
            // already set and does not build a second one.
            if (cachedStore == null) {
                // Only the application context, not thisRef itself, is passed to the migration
                // producer and the file producer.
                val applicationContext = thisRef.applicationContext
                // The serializer must be a StoreCorruptionHandler subtype to be assigned here; a
                // null serializer falls through to the default handler below.
                val handler: StoreCorruptionHandler? = serializer

                val migrations = produceMigrations(applicationContext)

                val fileProducer = StoreFileProducer(2, applicationContext, this)
                val storage = FileStorage(
                    LocalFileSystem.DEFAULT,
                    ProducerAdapter(fileProducer, 3)
                )
                val corruptionHandler: StoreCorruptionHandler = handler ?: IgnoringCorruptionHandler()
                // Migrations run as the store's only init task.
                val initTasks = listOf(MigrationInitTask(migrations, null))
                val dataStore = SingleFileStore(
                    storage,
                    initTasks,
                    corruptionHandler,
                    scope
                )
                cachedStore = DelegateHolder(DelegateHolder(dataStore, 27), 27)
            }
            // Narrows the nullable field; it is set either just above or by an earlier thread.
            checkNotNull(cachedStore)
        }
    }
}
