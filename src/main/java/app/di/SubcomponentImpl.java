package app.di;

import V0.ConfirmDialogInjector;
import V0.EditDialogInjector;
import V0.InfoDialogInjector;
import V0.SettingsFragmentInjector;
import V0.SummaryFragmentInjector;

/**
 * Holds only its parent links; the fragment and dialog injector interfaces add no fields here.
 */
public final class SubcomponentImpl implements V0.ListFragmentInjector, V0.DetailFragmentInjector,
        SummaryFragmentInjector, EditDialogInjector, ConfirmDialogInjector,
        SettingsFragmentInjector, InfoDialogInjector, W0.SourceFragmentInjector, W0.AccountFragmentInjector,
        W0.StatusFragmentInjector, p2.b_2, s2.a_2 {

    public final AppContainer parent;
    public final MainComponent mainComponent;

    /**
     * Both links are kept as given; the main component ties this scope to a single MainComponent.
     */
    public SubcomponentImpl(AppContainer p, MainComponent m) {
        parent = p;
        mainComponent = m;
    }
}
