/*
 * Returns a new RetainedLifecycleImpl on each get; ScopedComponent memoizes it through
 * DoubleCheck.
 */
package app.di;

public final class DefaultProvider implements dagger.internal.Provider {
    @Override
    public final Object get() {
        return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
    }
}
