package app.di

import Y.Q_2
import Y.T_2
import Y.a0_2
import Y.d0_2
import Y.d_2
import app.account.RegistrationState
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import kotlinx.coroutines.flow.FlowCollector
import toggle.ToggleState
import tuning.TuningState
import w2.i_2

// Transforms or filters each upstream value, chosen by branch, and forwards it downstream.
class TransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val branch: Int
) : FlowCollector<Any?> {

    /**
     * Each branch casts value to the type its upstream emits; a wrong pairing of branch and flow
     * throws ClassCastException instead of being skipped.
     */
    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                // Filters rather than maps: states not expiring soon are dropped, so downstream
                // only sees expiring ones.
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
                // Drops nulls from any upstream, so downstream never receives null.
                value?.let {
                    downstream.emit(it)
                }
            }

            3 -> {
                downstream.emit((value as RegistrationState).isBlocked)
            }

            4 -> {
                downstream.emit((value as ToggleState).isEnabled)
            }

            5 -> {
                downstream.emit((value as ToggleState).isVisible)
            }

            // The state must be a0_2; a T_2 rethrows its carried exception into the collecting
            // flow, and a Q_2 or d0_2 fails with an error.
            6 -> {
                val state = value as a0_2
                downstream.emit(
                    when (state) {
                        is T_2 -> throw state.b
                        is d_2 -> state.b
                        is Q_2, is d0_2 -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                )
            }

            // Branches 10 to 12 repeat 7 to 9, so each pair can serve its own flow with the same
            // mapping.
            7 -> {
                downstream.emit(
                    (value as List<QualityClass>).map { it.name }
                )
            }

            8 -> {
                downstream.emit(
                    i_2.K((value as List<CustomSpecies>).map { it.name })
                )
            }

            // Counts items of any list type; an empty list emits 0.
            9 -> {
                downstream.emit((value as List<*>).size)
            }

            10 -> {
                downstream.emit(
                    (value as List<QualityClass>).map { it.name }
                )
            }

            11 -> {
                downstream.emit(
                    i_2.K((value as List<CustomSpecies>).map { it.name })
                )
            }

            12 -> {
                downstream.emit((value as List<*>).size)
            }

            13 -> {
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
