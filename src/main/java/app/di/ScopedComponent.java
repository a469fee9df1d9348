/*
 * Forms the retained scope between the app container and per-activity components: it owns one
 * retained lifecycle object and builds ActivityComponentImpl instances linked to itself and its
 * parent.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ScopedComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

    public final ScopedComponent self = this;

    public final AppContainer parent;
    public final Provider provider;

    public ScopedComponent(AppContainer p) {
        parent = p;

        // DoubleCheck.provider caches the first result, so every getActivityRetainedLifecycle call
        // on this component returns the same object.
        provider = DoubleCheck.provider(new DefaultProvider());
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) provider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // The activity passed to the builder is not stored; each build returns a new
        // ActivityComponentImpl that shares this component and its parent.
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(android.app.Activity activity) {
                return this;
            }

            @Override
            public ActivityComponentImpl build() {
                return new ActivityComponentImpl(parent, ScopedComponent.this);
            }
        };
    }
}
