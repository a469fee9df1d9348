package app.di;

public final class DefaultProvider implements t2.c_2 {
    @Override
    public final Object get() {
        // Builds a new instance on each call; the wrapping in ScopedComponent decides any reuse.
        return new p2.f_2();
    }
}
