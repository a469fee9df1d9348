// Converted copies of library code (datastore-core's store closing, transition shared-element names, navigation
// deep-link argument checks and others) that the shrinker had merged into DispatchLambda. No job reaches them;
// this file is left out of the compile (pom.xml).

            5 -> {
                // Only null or a Throwable passes this cast; any other value throws
                // ClassCastException.
                val error = p1 as Throwable?
                val store = captured as Y.P_2
                // A null error means normal completion, so only a failure is forwarded to j before
                // closing.
                if (error != null) {
                    store.j.v(Y.Q_2(error))
                }
                // Checking isInitialized first avoids creating the lazy value only to close it
                // straight away.
                if (store.l.isInitialized()) {
                    store.l.value.close()
                }
                // Yields Unit whichever of the steps above ran.
                Unit
            }
            6 -> {
                val entry = p1 as Map.Entry<*, *>
                val names: Iterable<Any?> = captured as Collection<*>
                // A value that is not a View throws ClassCastException instead of failing the
                // test.
                val view = entry.value as View
                // The result is whether the name derived from the entry's view is among the
                // captured names, used as a filter predicate.
                names.contains(N.J_2.k(view))
            }
            8 -> {
                (captured as b3.h_2).b()
                Unit
            }
            12 -> {
                val key = p1 as String
                val deepLink = captured as q0.r_2
                val pathArgs = deepLink.d
                // Rebuilt on every call from h's current value.
                val names = ArrayList<String>()
                // Each parameter may contribute several names, so all of them are collected before
                // the membership test.
                for (param in deepLink.h.value.values) {
                    names.addAll(param.b)
                }
                // True only when key is absent from the path arguments, every query parameter's
                // names and the k list, so a name claimed by any of them is rejected.
                !(pathArgs + names + deepLink.k.value).contains(key)
            }
            13 -> N.m_2(1, captured as s0.k_2, p1 as q0.g)
