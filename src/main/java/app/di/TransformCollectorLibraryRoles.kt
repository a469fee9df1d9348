// Converted copies of library code (datastore-core's internal state unwrapping, a material toggle state) that the
// shrinker had merged into TransformCollector. No job reaches them; this file is left out of the compile (pom.xml).

            4 -> {
                // Cases 4 and 5 read one flag of the same ToggleState; a value of another type
                // throws ClassCastException.
                downstream.emit((value as ToggleState).isEnabled)
            }

            5 -> {
                downstream.emit((value as ToggleState).isVisible)
            }

            // The state must be a0_2; a T_2 rethrows its carried exception into the collecting
            // flow, and a Q_2 or d0_2 fails with an error.
            6 -> {
                // The cast throws before the when is reached if value is not an a0_2.
                val state = value as a0_2
                downstream.emit(
                    when (state) {
                        is T_2 -> throw state.b
                        is d_2 -> state.b
                        is Q_2, is d0_2 -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                )
            }

