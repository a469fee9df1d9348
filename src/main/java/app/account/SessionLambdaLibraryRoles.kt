// Converted copies of library code (kotlinx-coroutines-android HandlerContext timeout disposal, navigation NavOptionsBuilder/
// Navigator.navigate lambdas, concurrent-futures CallbackToFutureAdapter completion) that the shrinker had merged into
// SessionLambda, with kind 3, HomeMeasureFragment's measure-switch role that nothing constructs. No job reaches them; this
// file is left out of the compile (pom.xml).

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
import app.ui.SwitchHolder
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.android.HandlerContext
import java.util.concurrent.CancellationException

            /**
             * Kind 2 takes owner as a HandlerContext and argument as a Runnable posted to it, and
             * removeCallbacks takes that Runnable off the handler's queue if it has not run yet.
             */
            2 -> {
                val context = owner as HandlerContext
                context.handler.removeCallbacks(argument as Runnable)
                return Unit
            }

            /**
             * Kind 3 gives the holder's measureSwitch a new MeasureSwitchListener, built from the
             * fragment passed as argument and the value 2, which replaces any checked-change
             * listener set before.
             */
            3 -> {
                val holder = owner as SwitchHolder
                holder.measureSwitch.setOnCheckedChangeListener(
                    MeasureSwitchListener(argument as HomeMeasureFragment, 2)
                )
                return Unit
            }

            4 -> {
                val options = value as NavOptionsBuilder
                // Enter and exit are both set to 0, which names no animation resource, so the move
                // runs without animation.
                options.anim {
                    enter = 0
                    exit = 0
                }
                val node = owner as NavDestination
                // Only a NavGraph target gets the pop settings; a plain destination leaves the
                // builder with just the animation values.
                if (node is NavGraph) {
                    // hierarchy yields the node and then each parent graph above it. If there is
                    // no current destination, the comparison is with null, which matches nothing,
                    // so the pop settings are applied.
                    val controller = argument as NavController
                    // Pops up to the start destination only when the graph changes.
                    if (node.hierarchy.none { it == controller.currentDestination?.parent }) {
                        // The start destination is found by descending from the controller's root
                        // graph; its id goes into d and e is set to true.
                        options.d = controller.graph.findStartDestination().id
                        options.e = true
                    }
                }
                return Unit
            }

            5 -> {
                val entry = value as NavBackStackEntry
                // If the entry's destination is not a NavDestination, nothing is navigated and
                // null is returned.
                val destination = entry.destination as? NavDestination
                var result: NavBackStackEntry? = null
                if (destination != null) {
                    val navigator = owner as Navigator<NavDestination>
                    // argument supplies the NavOptions, which may be null; the navigator extras
                    // are passed as null.
                    val navigated = navigator.navigate(destination, entry.arguments, argument as NavOptions?, null)
                    if (navigated != null) {
                        // If the navigator returns the destination it was given, the original
                        // entry is reused. Otherwise a new entry is created for the returned
                        // destination, with that destination's default arguments added to the
                        // entry's arguments.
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
                // null here means no navigation took place.
                return result
            }

            else -> {
                // The remaining kind completes a CallbackToFutureAdapter completer from a
                // Deferred's outcome: a CancellationException cancels it, any other throwable
                // fails it, and no throwable passes on the value.
                val throwable = value as Throwable?
                val completer = owner as CallbackToFutureAdapter.Completer<Any?>
                if (throwable != null) {
                    if (throwable is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(throwable)
                    }
                } else {
                    // getCompleted reads the value without suspending, so it relies on the
                    // Deferred having already finished, which a null throwable is taken to mean
                    // here.
                    completer.set((argument as Deferred<Any?>).getCompleted())
                }
                return Unit
            }
