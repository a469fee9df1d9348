// Converted copy of library code (navigation-runtime NavController.navigate's addEntryToBackStack lambda, internal API)
// that the shrinker had merged into ValueCheckLambda as mode 1. No job reaches it; this file is left out of the compile (pom.xml).

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlin.jvm.internal.Ref

    /**
     * Used only in mode 1. The lambda casts each slot back to the type stored here, so the
     * assignments must keep this layout.
     */
    constructor(
        navigated: Ref.BooleanRef,
        controller: NavController,
        destination: NavDestination,
        args: Bundle?,
    ) : super() {
        // Mode 1 reuses the fields to hold navigation objects: userId holds the controller,
        // sessionKey the destination and repository the arguments.
        this.mode = 1
        // The callback slot holds the flag the caller reads to learn whether navigation happened.
        this.callback = navigated
        this.userId = controller
        this.sessionKey = destination
        this.repository = args
    }

            else -> {
                // Invoked with the newly created entry. The result is always Unit.
                val entry = arg as NavBackStackEntry
                val navigated = callback as Ref.BooleanRef
                // Marks the navigation as done before the entry is added to the back stack.
                navigated.element = true
                (userId as NavController).addEntryToBackStack(
                    sessionKey as NavDestination,
                    repository as Bundle?,
                    entry,
                    emptyList(),
                )
                return Unit
            }
