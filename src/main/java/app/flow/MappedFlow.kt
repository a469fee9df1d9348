/*
 * Wraps a source flow and chooses by kind how to collect it. The secondary constructor builds kind
 * 0, which runs a start action before the source is collected. Kind 1 collects through a
 * GatedCollector given a new flag on each collect. Any other kind forwards values while a
 * predicate holds and ends quietly at the first value that fails it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.jvm.internal.Ref

class MappedFlow(
    val source: Flow<Any?>,
    val action: Any,
    val kind: Int
) : Flow<Any?> {

    constructor(action: Any, source: Flow<Any?>) : this(source, action, 0)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // Runs the start action through a safe collector before the source is collected.
                val safeCollector = SafeCollector(collector, currentCoroutineContext())
                try {
                    (action as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // The intercepted continuation is released even if the action throws, and in
                    // that case the source is never collected.
                    safeCollector.releaseIntercepted()
                }

                source.collect(collector)
            }

            1 -> {
                // A new BooleanRef is made on each collect, so every collector starts with its own
                // flag.
                source.collect(GatedCollector(Ref.BooleanRef(), collector, action))
            }

            else -> {
                // Stops collecting once the predicate fails; aborts from other owners are passed on.
                val predicateCollector = CollectorWrapper(action, collector, 1)
                try {
                    source.collect(predicateCollector)
                } catch (e: AbortFlowException) {
                    // Only the abort owned by this collector is swallowed; checking identity keeps
                    // other aborts flowing out.
                    if (e.owner !== predicateCollector) throw e
                }
            }
        }
    }

}
