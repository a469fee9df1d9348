// Converted copy of library code (appcompat's own OnContextAvailableListener of AppCompatActivity) that
// the shrinker had merged into ActivityInjector. No job reaches it; this file is left out of the compile (pom.xml).

            default:
                // Any other index configures the AppCompat delegate and reads its saved state
                // instead of injecting.
                f.h_2 defaultActivity = host;

                /**
                 * The delegate is fetched once and used for both setup calls around the
                 * saved-state read.
                 */
                f.n_2 delegate = defaultActivity.e();
                delegate.a();
                // The saved state is read under the "androidx:appcompat" key between the
                // delegate's setup calls, so this order is kept.
                defaultActivity.getSavedStateRegistry().a("androidx:appcompat");
                delegate.d();
                break;
