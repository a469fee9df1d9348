/*
 * Sits between an upstream flow and another collector, and the constructor's branch picks how each
 * value is reshaped before it is sent downstream. Branches 0 to 2 only filter: each value either
 * passes or is dropped, and no replacement is sent. The other branches map registration states,
 * list contents, map keys or tuning state into a smaller value. A value that does not match the
 * type its branch casts to throws a ClassCastException.
 */
package app.di

import app.account.RegistrationState
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import kotlinx.coroutines.flow.FlowCollector
import tuning.TuningState

// Transforms or filters each upstream value, chosen by branch, and forwards it downstream.
class TransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val branch: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                // A state that is not expiring soon is dropped, so downstream only sees states
                // that are.
                if ((value as RegistrationState).isExpiringSoon) {
                    downstream.emit(value)
                }
            }

            1 -> {
                (value as RegistrationState).remainingSubscriptionDays?.let {
                    downstream.emit(it)
                }
            }

            2 -> {
                value?.let {
                    downstream.emit(it)
                }
            }

            3 -> {
                downstream.emit((value as RegistrationState).isBlocked)
            }

            // The list cast is unchecked, so a wrong element type only fails when name is read.
            7 -> {
                downstream.emit(
                    (value as List<QualityClass>).map { it.name }
                )
            }

            8 -> {
                // distinct keeps the first occurrence in order, so names [a, b, a] become [a, b].
                downstream.emit(
                    (value as List<CustomSpecies>).map { it.name }.distinct()
                )
            }

            9 -> {
                // Only the count goes downstream, whatever the element type, and an empty list
                // sends 0.
                downstream.emit((value as List<*>).size)
            }

            10 -> {
                downstream.emit(
                    (value as List<QualityClass>).map { it.name }
                )
            }

            11 -> {
                downstream.emit(
                    (value as List<CustomSpecies>).map { it.name }.distinct()
                )
            }

            12 -> {
                downstream.emit((value as List<*>).size)
            }

            13 -> {
                // Only the keys go downstream, and the map's values are discarded.
                downstream.emit((value as Map<*, *>).keys)
            }

            14 -> {
                downstream.emit((value as TuningState).samples)
            }

            else -> {
                downstream.emit((value as TuningState).hasResults)
            }
        }
    }
}
