// Converted copy of library code (datastore's ReplaceFileCorruptionHandler lambda, for app/datastore/DataStoreProperty)
// that the shrinker had merged into StateUpdaterAdapter. No job reaches it; this file is left out of the compile (pom.xml).

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

    /**
     * The callback is given the CorruptionException, so it can build fresh data from the failure.
     */
    constructor(produceNewData: (Any?) -> Any?) {
        this.callback = produceNewData
    }

    override suspend fun handleCorruption(ex: CorruptionException): Any? {
        // Whatever the callback returns becomes the replacement data after corruption.
        return callback(ex)
    }
