package app.di;

import app.account.UserRepository;
import app.home.measure.MeasureSourceViewModel;
import app.home.measure.MoreViewModel;
import app.measure.MeasureViewModel;
import app.measure.MeasureViewModel2;
import app.model.SettingsStore;

import cxcontext.CxContextProvider;

import loginflow.LoginViewModel;

import tuning.TuningViewModel;
import tuning.TuningSamplesViewModel;

/**
 * One class serves all thirteen view models; the index chosen at construction selects which one
 * get builds.
 */
public final class SwitchingProvider implements dagger.internal.Provider {
    public final AppContainer component;
    public final ActivityComponentImpl activityComponent;
    public final int providerIndex;

    public SwitchingProvider(AppContainer component, ActivityComponentImpl activityComponent,
                             int providerIndex) {
        this.component = component;
        this.activityComponent = activityComponent;
        this.providerIndex = providerIndex;
    }

    @Override
    public final Object get() {
        ActivityComponentImpl activityComponent = this.activityComponent;
        AppContainer component = this.component;
        int providerIndex = this.providerIndex;

        // Creates the view model that belongs to this provider's index.
        switch (providerIndex) {
            case 0:
                return new MeasureSourceViewModel(
                        AppContainer.getHistoryDao(component),
                        AppContainer.getReadingDao(component),
                        AppContainer.getProfileDao(component),
                        (SettingsStore) component.localStore.get(),
                        (UserRepository) component.firebase.get(),
                        AppContainer.getAppType(component));
            case 1:
                return new LoginViewModel((UserRepository) component.firebase.get());
            case 2:
                return new VersionCheckViewModel((UserRepository) component.firebase.get());
            case 3:
                // View models taking activityComponent.owner get the saved state handed to this
                // activity component; the others depend on container scope only.
                return new app.ui.wood.MellaVexViewModel(
                        activityComponent.owner,
                        AppContainer.getAppType(component),
                        AppContainer.getUnitType(component),
                        AppContainer.getHistoryDao(component),
                        AppContainer.getReadingDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.firebase.get());
            case 4:
                return new mellavex.MellaVexViewModel(
                        activityComponent.owner,
                        AppContainer.getUnitType(component),
                        AppContainer.getProfileDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.firebase.get());
            case 5:
                // Argument order must match the constructor exactly, since several arguments share
                // similar types.
                return new MeasureViewModel2(
                        activityComponent.owner,
                        AppContainer.getUnitType(component),
                        AppContainer.getProfileDao(component),
                        AppContainer.getCaliperDao(component),
                        AppContainer.getSessionDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.firebase.get(),
                        (SettingsStore) component.localStore.get());
            case 6:
                return new MeasureViewModel(
                        activityComponent.owner,
                        AppContainer.getAppType(component),
                        AppContainer.getUnitType(component),
                        AppContainer.getHistoryDao(component),
                        AppContainer.getReadingDao(component),
                        AppContainer.getCaliperDao(component),
                        AppContainer.getSessionDao(component),
                        (CxContextProvider) component.cxContext.get(),
                        (UserRepository) component.firebase.get(),
                        (SettingsStore) component.localStore.get());
            case 7:
                return new MoreViewModel((UserRepository) component.firebase.get());
            case 8:
                return new app.quality.QualitiesViewModel(
                        AppContainer.getCaliperDao(component),
                        (CxContextProvider) component.cxContext.get());
            case 9:
                return new app.dialog.DetailViewModel(
                        AppContainer.getAppType(component),
                        (CxContextProvider) component.cxContext.get(),
                        AppContainer.getProfileDao(component),
                        AppContainer.getReadingDao(component),
                        AppContainer.getHistoryDao(component));
            case 10:
                return new species.SpeciesViewModel(
                        AppContainer.getSessionDao(component),
                        (CxContextProvider) component.cxContext.get());
            case 11:
                return new TuningViewModel(
                        (SettingsStore) component.localStore.get(),
                        AppContainer.getCaliperDao(component),
                        AppContainer.getSessionDao(component),
                        (CxContextProvider) component.cxContext.get());
            case 12:
                return new TuningSamplesViewModel(
                        (SettingsStore) component.localStore.get(),
                        (CxContextProvider) component.cxContext.get(),
                        activityComponent.owner);
            // Any index outside 0 to 12 is a wiring error, so it fails loudly rather than
            // returning null.
            default:
                throw new AssertionError(providerIndex);
        }
    }
}
