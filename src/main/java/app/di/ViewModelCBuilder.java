/*
 * Collects what Hilt passes in for one view model and builds a ViewModelComponentImpl from the app
 * container, the scoped session component and the saved state.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view-model component for one view model, with its saved state.
 */
final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppContainer parent;
    private final ScopedComponent sessionComponent;
    /**
     * Set by savedStateHandle. It stays null if build runs before that call.
     */
    private SavedStateHandle savedState;

    ViewModelCBuilder(AppContainer parent, ScopedComponent sessionComponent) {
        this.parent = parent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        savedState = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // The lifecycle is accepted to keep the builder chain going but is not stored.
        return this;
    }

    @Override
    public ViewModelComponentImpl build() {
        return new ViewModelComponentImpl(parent, sessionComponent, savedState);
    }
}
