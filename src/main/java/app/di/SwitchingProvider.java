/*
 * Builds view models on demand for a ViewModelComponentImpl. Each instance holds one fixed index,
 * and get constructs the view model for that index from the AppContainer's providers and static
 * accessors. ViewModelComponentImpl creates one instance for each index from 0 to 12 and stores it
 * under the class name at the same position in VIEW_MODELS, so the case order here must follow
 * that array. Each get call returns a newly constructed view model.
 */
package app.di;

import app.account.UserRepository;
import app.home.measure.MeasureSourceViewModel;
import app.home.measure.MoreViewModel;
import app.measure.MeasureViewModel;
import app.measure.MeasureStackViewModel;
import app.model.SettingsStore;

import cxcontext.CxContextProvider;

import loginflow.LoginViewModel;

import tuning.TuningViewModel;
import tuning.TuningSamplesViewModel;

public final class SwitchingProvider implements dagger.internal.Provider {
    /**
     * component supplies app-level dependencies; viewModelComponent is read only for its owner
     * field, the SavedStateHandle of the current scope.
     */
    public final AppContainer component;
    public final ViewModelComponentImpl viewModelComponent;
    /**
     * Chooses the branch in get; any value outside 0 to 12 makes get throw AssertionError.
     */
    public final int providerIndex;

    public SwitchingProvider(AppContainer component, ViewModelComponentImpl viewModelComponent,
                             int providerIndex) {
        this.component = component;
        this.viewModelComponent = viewModelComponent;
        this.providerIndex = providerIndex;
    }

    @Override
    public final Object get() {
        // Creates the view model that belongs to this provider's index.
        switch (providerIndex) {
            case 0:
                // Example: provider0 has index 0, so get returns a new MeasureSourceViewModel; the
                // casts turn the container providers' results into the constructor's parameter
                // types.
                return new MeasureSourceViewModel(
                        AppContainer.getWoodDao(component),
                        AppContainer.getStandingDao(component),
                        AppContainer.getStackDao(component),
                        (SettingsStore) component.localStore.get(),
                        (UserRepository) component.userRepository.get(),
                        AppContainer.getAppType(component));
            case 1:
                return new LoginViewModel((UserRepository) component.userRepository.get());
            case 2:
                // VersionCheckViewModel lives in this package, which is why it has no import and
                // VIEW_MODELS lists it as app.di.VersionCheckViewModel.
                return new VersionCheckViewModel((UserRepository) component.userRepository.get());
            case 3:
                // View models taking viewModelComponent.owner get the saved state handed to this
                // view-model component; the others depend on container scope only.
                return new app.ui.wood.MellaVexViewModel(
                        viewModelComponent.owner,
                        AppContainer.getAppType(component),
                        AppContainer.getUnitType(component),
                        AppContainer.getWoodDao(component),
                        AppContainer.getStandingDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.userRepository.get());
            case 4:
                // Two classes share the simple name MellaVexViewModel, so both are fully
                // qualified; index 3 builds the app.ui.wood one and index 4 the mellavex one,
                // matching VIEW_MODELS.
                return new mellavex.MellaVexViewModel(
                        viewModelComponent.owner,
                        AppContainer.getUnitType(component),
                        AppContainer.getStackDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.userRepository.get());
            case 5:
                // Indices 3 to 6 pass the saved state first, while index 12 passes it last, so the
                // argument order differs from one constructor to another.
                return new MeasureStackViewModel(
                        viewModelComponent.owner,
                        AppContainer.getUnitType(component),
                        AppContainer.getStackDao(component),
                        AppContainer.getQualityDao(component),
                        AppContainer.getSpeciesDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.userRepository.get(),
                        (SettingsStore) component.localStore.get());
            case 6:
                // MeasureViewModel takes the widest set of dependencies: app and unit type, four
                // DAOs, the context provider, the user repository and the settings store.
                return new MeasureViewModel(
                        viewModelComponent.owner,
                        AppContainer.getAppType(component),
                        AppContainer.getUnitType(component),
                        AppContainer.getWoodDao(component),
                        AppContainer.getStandingDao(component),
                        AppContainer.getQualityDao(component),
                        AppContainer.getSpeciesDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.userRepository.get(),
                        (SettingsStore) component.localStore.get());
            case 7:
                return new MoreViewModel((UserRepository) component.userRepository.get());
            case 8:
                // Indices 8, 10 and 11 need no saved state and read only DAOs, the context
                // provider and, for 11, the settings store.
                return new app.quality.QualitiesViewModel(
                        AppContainer.getQualityDao(component),
                        (CxContextProvider) component.cxContext.get());
            case 9:
                return new app.dialog.RemoveMeasureViewModel(
                        AppContainer.getAppType(component),
                        (CxContextProvider) component.cxContext.get(),
                        AppContainer.getStackDao(component),
                        AppContainer.getStandingDao(component),
                        AppContainer.getWoodDao(component));
            case 10:
                return new species.SpeciesViewModel(
                        AppContainer.getSpeciesDao(component),
                        (CxContextProvider) component.cxContext.get());
            case 11:
                return new TuningViewModel(
                        (SettingsStore) component.localStore.get(),
                        AppContainer.getQualityDao(component),
                        AppContainer.getSpeciesDao(component),
                        (CxContextProvider) component.cxContext.get());
            case 12:
                return new TuningSamplesViewModel(
                        (SettingsStore) component.localStore.get(),
                        (CxContextProvider) component.cxContext.get(),
                        viewModelComponent.owner);
            default:
                // Only reached by a provider made with an index outside 0 to 12; the index becomes
                // the error message.
                throw new AssertionError(providerIndex);
        }
    }
}
