/*
 * Handles values emitted by flows; the integer kind picks what each emitted value does. Some kinds
 * act as flow operators: they pass values on while remembering a downstream exception, pass values
 * while a predicate holds, keep the first value that matches, or emit START once. Other kinds turn
 * a value into a new one and emit it downstream, or write lists and states into adapters and
 * views. The collector and arg fields are untyped and cast again in each branch, so every
 * construction must pair its kind with objects of the matching types, or emit throws
 * ClassCastException. The file-level suppressions allow the use of the internal
 * AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import android.view.View
import app.account.RegistrationState
import app.caltevel.WoodDao
import app.databinding.FragmentHomeMeasureBinding
import app.home.measure.HistoryAdapter
import app.home.measure.MoreUiState
import app.home.measure.MoreViewModel
import app.measure.MeasureStackViewModel
import mellavex.MellaVexViewModel
import app.caltevel.SpeciesDao
import app.quality.QualityAdapter
import app.ui.wood.MeasureListAdapter
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.WoodStack
import com.valtator.voicecaliper.ui.home.HistoryFragment
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import com.valtator.voicecaliper.ui.home.MoreFragment
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class CollectorWrapper(
    val kind: Int,
    val collector: Any?,
    val arg: Any?
) : FlowCollector<Any?> {

    /**
     * Takes arg first and kind last; MappedFlow uses this form with kind 1, with the predicate as
     * arg and the downstream collector as collector.
     */
    constructor(arg: Any?, collector: FlowCollector<Any?>, kind: Int) : this(kind, collector, arg)

    // Emits START once, on the first positive subscription count.
    suspend fun emitStartIfSubscribed(count: Int) {
        if (count > 0) {
            // The flag lives in a shared BooleanRef, so it persists across calls and is never
            // reset; for example, counts 0, 1, 0, 2 emit START only at 1.
            val started = arg as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (collector as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Remembers an exception thrown downstream before passing it on.
                try {
                    (collector as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (arg as Ref.ObjectRef<Any?>).element = e
                    // Rethrowing keeps the downstream failure on its way, and the ref lets the
                    // caller look at it afterwards.
                    throw e
                }
            }

            1 -> {
                val predicate = arg as suspend (Any?) -> Boolean
                // The abort names this wrapper as its owner. With a predicate of value < 3, the
                // values 1, 2, 5 forward 1 and 2, then abort at 5 without forwarding it.
                if (!predicate.invoke(value)) throw AbortFlowException(this)
                (collector as FlowCollector<Any?>).emit(value)
            }

            2 -> {
                // Stores the first matching value and aborts the flow.
                val predicate = collector as suspend (Any?) -> Boolean
                // Values that fail the test are dropped; this kind never emits downstream, and the
                // result is passed back only through the ref.
                if (predicate.invoke(value)) {
                    (arg as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }

            3 -> emitStartIfSubscribed((value as Number).toInt())

            4 -> {
                val list = value as List<Any>
                // The fragment's binding must still exist when a value arrives, or the !! throws.
                val noItemsTv = (collector as HistoryFragment)._binding!!.noItemsTv
                noItemsTv.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                val adapter = arg as HistoryAdapter
                // This kind replaces the adapter's list reference, while kinds 5 and 13 change the
                // existing list in place.
                adapter.items = list
                adapter.notifyDataSetChanged()
            }

            5 -> {
                val list = value as List<Any?>
                val adapter = collector as HistoryAdapter
                // The existing items must be an ArrayList; clearing it and adding the new values
                // keeps the same list instance.
                val ids = adapter.items as ArrayList<Any?>
                ids.clear()
                ids.addAll(list)
                adapter.notifyDataSetChanged()
                val lastMeasuresTv = (arg as FragmentHomeMeasureBinding).lastMeasuresTv
                lastMeasuresTv.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            }

            6 -> {
                val type = value as AppType
                val fragment = collector as HomeMeasureFragment
                // Ordinal 0 maps to the standing label and 1 to the lying label; any other ordinal
                // throws.
                val appContent = when (type.ordinal) {
                    0 -> fragment.getString(R.string.type_standing)
                    1 -> fragment.getString(R.string.type_lying)
                    else -> throw NoWhenBranchMatchedException()
                }
                (arg as FragmentHomeMeasureBinding).appTypeTv.text = appContent
            }

            7 -> {
                val state = value as MoreUiState
                val binding = collector as WoodDao
                binding.logoutBtn.visibility = if (state.isLoggedIn) View.VISIBLE else View.GONE
                val subscription = state.subscription
                val active = subscription.hasActiveSubscription
                val loggedIn = state.isLoggedIn
                // The subscribe button shows only for a logged-in user without an active
                // subscription. The status checks login first, so a logged-out user gets the
                // logged-out text whatever the subscription says.
                binding.subscribeBtn.visibility = if (!active && loggedIn) View.VISIBLE else View.GONE
                val fragment = arg as MoreFragment
                val text = if (!loggedIn) {
                    fragment.getString(R.string.more_status_logged_out)
                } else if (active) {
                    // The last day of the subscription, from the days that remain.
                    val validUntil = LocalDate.now().plusDays((subscription.remainingSubscriptionDays ?: 0).toLong())
                    // A null day count counts as 0, so the date shown is today; 30 remaining days
                    // shows the date 30 days from today, formatted day/month/year.
                    fragment.getString(R.string.more_subscription_valid_until, validUntil.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                } else {
                    fragment.getString(R.string.more_no_subscription)
                }
                binding.statusTv.text = text
            }

            8 -> {
                val subscription = value as RegistrationState
                // The login flag is read once for each incoming RegistrationState, so a login
                // change on its own emits nothing.
                val state = MoreUiState((arg as MoreViewModel).registrationManager.isLoggedIn(), subscription)
                (collector as FlowCollector<Any?>).emit(state)
            }

            9 -> {
                val stacks = (value as List<*>).map {
                    // The unit type is read from the view model for each element as the list is
                    // mapped.
                    Stack.toStack(it as WoodStack, (arg as MellaVexViewModel).unitType)
                }
                (collector as FlowCollector<Any?>).emit(stacks)
            }

            10 -> {
                val list = value as List<Any?>
                val adapter = collector as MeasureListAdapter
                adapter.items = list
                adapter.notifyDataSetChanged()
                val scrollBtn = (arg as MellaVexActivity).binding.value.scrollBtn
                // The scroll button appears only above 10 items; a list of exactly 10 hides it.
                scrollBtn.visibility = if (list.size > 10) View.VISIBLE else View.GONE
            }

            11 -> {
                val list = value as List<Any?>
                val adapter = collector as HistoryAdapter
                adapter.items = list as List<Any>
                adapter.notifyDataSetChanged()
                val scrollBtn = (arg as MellaVexStackActivity).binding.value.scrollBtn
                scrollBtn.visibility = if (list.size > 10) View.VISIBLE else View.GONE
            }

            12 -> {
                val stacks = (value as List<*>).map {
                    Stack.toStack(it as WoodStack, (arg as MeasureStackViewModel).unitType)
                }
                (collector as FlowCollector<Any?>).emit(stacks)
            }

            13 -> {
                val list = value as List<Any?>
                val adapter = collector as QualityAdapter
                val items = adapter.items
                // The adapter's own item list is cleared and refilled, so other holders of that
                // list see the new contents.
                items.clear()
                items.addAll(list as List<Any>)
                adapter.notifyDataSetChanged()
                val emptyStateTv = (arg as SpeciesDao).schemeExplanation
                emptyStateTv.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }

            else -> {
                // This branch covers kind 14 and every kind not matched above. Every element must
                // be a CustomSpecies; the items are sorted by name into a new list before they are
                // copied into the adapter.
                val list = value as List<Any?>
                val sorted = list.sortedBy { (it as CustomSpecies).name }
                val adapter = collector as QualityAdapter
                val items = adapter.items
                items.clear()
                items.addAll(sorted as List<Any>)
                adapter.notifyDataSetChanged()
                val emptyStateTv = (arg as SpeciesDao).schemeExplanation
                // The emptiness check uses the unsorted list, which has the same size as the
                // sorted one.
                emptyStateTv.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

}
