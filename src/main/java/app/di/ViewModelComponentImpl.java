/*
 * Forms the dependency scope for one view model: it keeps the SavedStateHandle given at creation
 * and one SwitchingProvider for each supported view model, and hands Hilt a map from view model
 * class to provider. VIEW_MODELS, the provider fields and SwitchingProvider's cases line up by
 * position. Adding a view model therefore needs an entry in each of them, plus larger map sizes
 * here and in ActivityComponentImpl.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

public final class ViewModelComponentImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {

    // The view model classes in the order of the provider indices 0 to 12.
    static final String[] VIEW_MODELS = {"app.home.measure.MeasureSourceViewModel", "loginflow.LoginViewModel",
            "app.di.VersionCheckViewModel", "app.ui.wood.MellaVexViewModel", "mellavex.MellaVexViewModel",
            "app.measure.MeasureStackViewModel", "app.measure.MeasureViewModel", "app.home.measure.MoreViewModel",
            "app.quality.QualitiesViewModel", "app.dialog.RemoveMeasureViewModel", "species.SpeciesViewModel",
            "tuning.TuningViewModel", "tuning.TuningSamplesViewModel"};

    /**
     * Read by SwitchingProvider for the view models whose constructors take a SavedStateHandle.
     */
    public final SavedStateHandle owner;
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

    public ViewModelComponentImpl(AppContainer parent,
                                  ScopedComponent sessionComponent,
                                  SavedStateHandle savedState) {
        owner = savedState;

        // Passing this during construction works because providers read owner only later in get,
        // and owner is assigned above.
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

    @Override
    public Map getHiltViewModelMap() {
        // providers[i] is stored under VIEW_MODELS[i]; for example, provider3 goes under
        // app.ui.wood.MellaVexViewModel, and its get builds that class.
        SwitchingProvider[] providers = {provider0, provider1, provider2, provider3, provider4, provider5, provider6,
                provider7, provider8, provider9, provider10, provider11, provider12};
        MapBuilder<String, Object> map = MapBuilder.newMapBuilder(13);
        for (int i = 0; i < providers.length; i++) {
            map.put(VIEW_MODELS[i], providers[i]);
        }
        // LazyClassKeyMap keys the entries by class name yet answers lookups by Class, so no view
        // model class is loaded to build the map.
        return LazyClassKeyMap.of(map.build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Returns an empty map, so no view model here is offered through an assisted factory.
        return Collections.emptyMap();
    }

}
