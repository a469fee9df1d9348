package cxcontext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher that background work (database, settings, network) runs on. */
class CxContextProvider {
    /**
     * IO allows more threads than there are cores, so blocking calls do not stall CPU-bound work.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
