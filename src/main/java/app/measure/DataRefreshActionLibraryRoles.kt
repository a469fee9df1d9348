// Converted copies of library code (androidx datastore preferencesDataStoreFile, navigation FragmentNavigator
// transition lambdas) merged into DataRefreshAction by the shrinker; no job reaches them, left out of the compile.
package app.measure

import android.content.Context
import android.util.Log
import java.io.File

internal class DataRefreshAction {
    /**
     * Both constructors pass on a mode, a target and an argument. Here it is mode 4, with the
     * state as target and the fragment as argument, which invoke handles in its last branch.
     */
    constructor(fragment: androidx.fragment.app.D_2, entry: q0.g, state: q0.h_2) : this(4, state, fragment)

    constructor(state: q0.h_2, entry: q0.g, flag: Boolean) : this(3, state, entry)

    fun invoke(): Any {
        return when (mode) {
            2 -> {
                val context = target as Context
                val name = (argument as b0.b_2).a
                // For example, the name settings gives the file datastore/settings.preferences_pb
                // under the app's files directory.
                val fileName = name + ".preferences_pb"
                File(context.applicationContext.filesDir, "datastore/" + fileName)
            }
            3 -> {
                (target as q0.h_2).e(argument as q0.g)
                Unit
            }
            else -> {
                val state = target as q0.h_2
                @Suppress("UNCHECKED_CAST")
                for (entry in state.f.a.value as Iterable<q0.g>) {
                    // Level 2 is Log.VERBOSE, so the message is written only when verbose logging
                    // is enabled for that tag. b is called for each entry either way.
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry " + entry + " due to fragment " +
                                (argument as androidx.fragment.app.D_2) + " viewmodel being cleared"
                        )
                    }
                    state.b(entry)
                }
                Unit
            }
        }
    }
}
