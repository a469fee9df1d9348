package app.di;

public final class ScopedComponent implements q2.a_2, q2.e_2,
        s2.a_2 {

    public final ScopedComponent self = this;

    public final AppContainer parent;
    public final t2.c_2 provider;

    public ScopedComponent(AppContainer p) {
        parent = p;

        // The default provider is wrapped once per ScopedComponent, so its object lives with this
        // session scope.
        provider = t2.a_2.a(new DefaultProvider());
    }
}
