package app.di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds only its parent links; the fragment and dialog injector interfaces add no fields here.
 */
public final class SubcomponentImpl implements DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent,
        GeneratedComponent {

    public final AppContainer parent;
    public final MainComponent mainComponent;

    /**
     * Both links are kept as given; the main component ties this scope to a single MainComponent.
     */
    public SubcomponentImpl(AppContainer p, MainComponent m) {
        parent = p;
        mainComponent = m;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return mainComponent.getHiltInternalFactoryFactory();
    }
}
