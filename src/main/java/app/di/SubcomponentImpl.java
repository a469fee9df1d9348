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
    public final ActivityComponentImpl activityComponent;

    /**
     * Both links are kept as given; the activity component ties this scope to a single ActivityComponentImpl.
     */
    public SubcomponentImpl(AppContainer p, ActivityComponentImpl m) {
        parent = p;
        activityComponent = m;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
