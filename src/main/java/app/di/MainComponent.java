package app.di;

import A0.r0_2;

import Y0.MeasureStackActivityInjector;

import tuning.TuningPhrasesMenuActivityInjector;

public final class MainComponent implements MessageEvent, MeasureEvent,
        X0.InputPreviewEvent, Y0.MeasureActivityInjector, MeasureStackActivityInjector, Z0.MellaVexActivityInjector,
        mellavex.MellaVexStackActivityInjector, app.quality.QualitiesActivityInjector, c1.SpeciesActivityInjector,
        tuning.TuningActivityInjector, TuningPhrasesMenuActivityInjector, p2.a_2, q2.g, s2.a_2 {

    /**
     * Self reference kept alongside the parent links.
     */
    public final MainComponent self = this;

    public final AppContainer parent;
    public final ScopedComponent sessionComponent;

    public MainComponent(AppContainer p, ScopedComponent scopedComponent) {
        parent = p;
        sessionComponent = scopedComponent;
    }

    public final r0_2 a() {
        // The count of 13 matches the thirteen keys added below and the thirteen provider indices
        // 0 to 12 in SwitchingProvider.
        a2.c_2.i(13, "expectedSize");
        // Class names of the view models that can be injected.
        B0.q_2 keys = new B0.q_2(13, 2);
        Boolean enabled = Boolean.TRUE;
        // Each key is a view model class name mapped to TRUE; adding a view model needs a key here
        // and a matching provider case.
        keys.l("W0.m", enabled);
        keys.l("X0.q", enabled);
        keys.l("O0.w", enabled);
        keys.l("Z0.s", enabled);
        keys.l("a1.m", enabled);
        keys.l("Y0.x0", enabled);
        keys.l("Y0.U0", enabled);
        keys.l("W0.S", enabled);
        keys.l("b1.g", enabled);
        keys.l("V0.D", enabled);
        keys.l("c1.h", enabled);
        keys.l("d1.E", enabled);
        keys.l("d1.Y", enabled);
        b2.u_2 keyMap = keys.b();
        t2.b_2 keyProvider = new t2.b_2(keyMap);
        ScopedComponent sessionComponent = this.sessionComponent;
        AppContainer parent = this.parent;
        // The builder captures both the parent container and the session component, so view models
        // can reach either scope.
        r0_2 viewModelBuilder = new r0_2(8, parent, sessionComponent);
        // Pairs the key set with the builder; the returned object is built fresh on every call.
        return new r0_2(23, keyProvider, viewModelBuilder);
    }

}
