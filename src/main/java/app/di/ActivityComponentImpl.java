/*
 * Acts as the dependency scope for one activity: it keeps the app container and the retained
 * component that built it, creates fragment components that link back to itself, and sets up
 * Hilt's view model factory. Fragment components forward their factory request here, so an
 * activity and its fragments resolve view models through the same key set and builder.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

public final class ActivityComponentImpl implements DefaultViewModelFactories.ActivityEntryPoint, ActivityComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {

    public final ActivityComponentImpl self = this;

    /**
     * Both links are set once in the constructor. ScopedComponent's builder passes its own parent
     * and itself, and they are passed on to every fragment component and view model builder made
     * here.
     */
    public final AppContainer parent;
    public final ScopedComponent sessionComponent;

    public ActivityComponentImpl(AppContainer p, ScopedComponent scopedComponent) {
        parent = p;
        sessionComponent = scopedComponent;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // The fragment argument is not stored; each build call returns a new SubcomponentImpl tied
        // to this activity component.
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
                return this;
            }

            @Override
            public SubcomponentImpl build() {
                return new SubcomponentImpl(parent, ActivityComponentImpl.this);
            }
        };
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The count of 13 matches the thirteen keys added below and the thirteen provider indices
        // 0 to 12 in SwitchingProvider.
        // Class names of the view models that can be injected.
        MapBuilder<String, Boolean> keys = MapBuilder.newMapBuilder(13);
        for (String name : ViewModelComponentImpl.VIEW_MODELS) {
            keys.put(name, Boolean.TRUE);
        }
        Map<String, Boolean> keyMap = keys.build();
        Map<Class<?>, Boolean> keyProvider = LazyClassKeyMap.of(keyMap);
        ViewModelCBuilder viewModelBuilder = new ViewModelCBuilder(parent, sessionComponent);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyProvider, viewModelBuilder);
    }

}
