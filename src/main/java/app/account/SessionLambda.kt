package app.account

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import app.listener.MeasureSwitchListener
import app.session.SessionKeyListener
import app.ui.SwitchHolder
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.android.HandlerContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * The kind value selects one of several unrelated behaviours; owner and argument are cast to the
 * types each branch expects.
 */
class SessionLambda : (Any?) -> Any? {
    val owner: Any?
    val kind: Int
    val argument: Any?

    constructor(kind: Int, owner: Any?, argument: Any?) : super() {
        this.kind = kind
        this.owner = owner
        this.argument = argument
    }

    /**
     * This constructor always selects kind 1, which checks the current session key with a
     * continuation.
     */
    constructor(continuation: Continuation<Boolean>, repository: UserRepository) : super() {
        this.kind = 1
        this.argument = continuation
        this.owner = repository
    }

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Stores the installation id as the session key of the user.
                val s = value as String
                val refs = (owner as UserRepository).sessionsRef
                // Written at sessions/<argument>/CurrentSessionKey.
                val leaf = refs.child(argument as String).child("CurrentSessionKey")
                leaf.setValue(s)
                return Unit
            }

            1 -> {
                // The value is the session key this device holds and is compared by
                // SessionKeyListener with the stored one.
                val snap = value as String
                val current = FirebaseAuth.getInstance().currentUser
                val result = argument as Continuation<Boolean>
                var hasUid = false
                if (current != null) {
                    val uid = current.uid
                    if (uid != null) {
                        val repository = owner as UserRepository
                        val db = repository.sessionsRef
                        val child = db.child(uid)
                        val listener = child.child("CurrentSessionKey")
                        listener.addListenerForSingleValueEvent(SessionKeyListener(snap, repository, uid, result))
                        hasUid = true
                    }
                }
                // With no signed-in user or no uid, the continuation resumes with false right
                // away, so the caller never hangs.
                if (!hasUid) {
                    result.resumeWith(Result.success(false))
                }
                return Unit
            }

            2 -> {
                val context = owner as HandlerContext
                // Cancels a pending runnable so it never fires after the owning work is disposed.
                context.handler.removeCallbacks(argument as Runnable)
                return Unit
            }

            3 -> {
                val holder = owner as SwitchHolder
                // Swaps in a new listener for the measure switch that forwards changes to the
                // fragment.
                holder.measureSwitch.setOnCheckedChangeListener(
                    MeasureSwitchListener(argument as HomeMeasureFragment, 2)
                )
                return Unit
            }

            4 -> {
                val options = value as NavOptionsBuilder
                options.anim {
                    // Zero disables both enter and exit animations for this navigation.
                    enter = 0
                    exit = 0
                }
                val node = owner as NavDestination
                if (node is NavGraph) {
                    val controller = argument as NavController
                    // Pops up to the start destination only when the graph changes.
                    if (node.hierarchy.none { it == controller.currentDestination?.parent }) {
                        // These options pop up to the start destination of the root graph, with
                        // the popUpTo destination itself included.
                        options.d = controller.graph.findStartDestination().id
                        options.e = true
                    }
                }
                return Unit
            }

            5 -> {
                val entry = value as NavBackStackEntry
                val destination = entry.destination as? NavDestination
                var result: NavBackStackEntry? = null
                if (destination != null) {
                    val navigator = owner as Navigator<NavDestination>
                    val navigated = navigator.navigate(destination, entry.arguments, argument as NavOptions?, null)
                    if (navigated != null) {
                        // When the navigator keeps the same destination the original entry is
                        // reused; otherwise a new entry gets default arguments merged in.
                        result = if (navigated == destination) {
                            entry
                        } else {
                            navigator.state.createBackStackEntry(
                                navigated,
                                navigated.addInDefaultArgs(entry.arguments),
                            )
                        }
                    }
                }
                // Null means the navigator did not navigate, and the entry is dropped.
                return result
            }

            else -> {
                val throwable = value as Throwable?
                val completer = owner as CallbackToFutureAdapter.Completer<Any?>
                if (throwable != null) {
                    // Cancellation maps to a cancelled future rather than a failure.
                    if (throwable is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(throwable)
                    }
                } else {
                    // getCompleted is only valid because a null throwable means the deferred has
                    // already completed normally.
                    completer.set((argument as Deferred<Any?>).getCompleted())
                }
                return Unit
            }
        }
    }
}
