package app.di;

import androidx.lifecycle.U_2;

/**
 * Owns one provider per view model index, all bound to the same saved state owner.
 */
public final class ActivityComponentImpl implements p2.d_2,
        s2.a_2 {

    public final U_2 owner;
    public final SwitchingProvider provider0;
    public final SwitchingProvider provider1;
    public final SwitchingProvider provider2;
    public final SwitchingProvider provider3;
    public final SwitchingProvider provider4;
    public final SwitchingProvider provider5;
    public final SwitchingProvider provider6;
    public final SwitchingProvider provider7;
    public final SwitchingProvider provider8;
    public final SwitchingProvider provider9;
    public final SwitchingProvider provider10;
    public final SwitchingProvider provider11;
    public final SwitchingProvider provider12;

    public ActivityComponentImpl(AppContainer parent,
                                 ScopedComponent sessionComponent,
                                 U_2 savedState) {
        // Stored before the providers are created, although providers read it only when get is
        // called.
        owner = savedState;

        // Passing this lets each provider read owner lazily; creating a provider builds no view
        // model yet.
        provider0 = new SwitchingProvider(parent, this, 0);
        provider1 = new SwitchingProvider(parent, this, 1);
        provider2 = new SwitchingProvider(parent, this, 2);
        provider3 = new SwitchingProvider(parent, this, 3);
        provider4 = new SwitchingProvider(parent, this, 4);
        provider5 = new SwitchingProvider(parent, this, 5);
        provider6 = new SwitchingProvider(parent, this, 6);
        provider7 = new SwitchingProvider(parent, this, 7);
        provider8 = new SwitchingProvider(parent, this, 8);
        provider9 = new SwitchingProvider(parent, this, 9);
        provider10 = new SwitchingProvider(parent, this, 10);
        provider11 = new SwitchingProvider(parent, this, 11);
        provider12 = new SwitchingProvider(parent, this, 12);
    }

}
