package app.di;

import W0.S_2;

import Y0.U0_2;
import Y0.x0_2;

import tuning.Y_2;

/**
 * One class serves all thirteen view models; the index chosen at construction selects which one
 * get builds.
 */
public final class SwitchingProvider implements t2.c_2 {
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
                return new W0.m_2(
                        AppContainer.getHistoryDao(component),
                        AppContainer.getReadingDao(component),
                        AppContainer.getProfileDao(component),
                        (app.model.MeasureRepository) component.tuningRepository.get(),
                        (remote.FirebaseService) component.firebase.get(),
                        AppContainer.getAppType(component));
            case 1:
                return new X0.q_2((remote.FirebaseService) component.firebase.get());
            case 2:
                return new w_2((remote.FirebaseService) component.firebase.get());
            case 3:
                // View models taking activityComponent.owner get the saved state handed to this
                // activity component; the others depend on container scope only.
                return new Z0.s_2(
                        activityComponent.owner,
                        AppContainer.getAppType(component),
                        AppContainer.getUnitType(component),
                        AppContainer.getHistoryDao(component),
                        AppContainer.getReadingDao(component),
                        (common.CxContext) component.cxContext.get(),
                        (remote.FirebaseService) component.firebase.get());
            case 4:
                return new a1.m_2(
                        activityComponent.owner,
                        AppContainer.getUnitType(component),
                        AppContainer.getProfileDao(component),
                        (common.CxContext) component.cxContext.get(),
                        (remote.FirebaseService) component.firebase.get());
            case 5:
                // Argument order must match the constructor exactly, since several arguments share
                // similar types.
                return new x0_2(
                        activityComponent.owner,
                        AppContainer.getUnitType(component),
                        AppContainer.getProfileDao(component),
                        AppContainer.getCaliperDao(component),
                        AppContainer.getSessionDao(component),
                        (common.CxContext) component.cxContext.get(),
                        (remote.FirebaseService) component.firebase.get(),
                        (app.model.MeasureRepository) component.tuningRepository.get());
            case 6:
                return new U0_2(
                        activityComponent.owner,
                        AppContainer.getAppType(component),
                        AppContainer.getUnitType(component),
                        AppContainer.getHistoryDao(component),
                        AppContainer.getReadingDao(component),
                        AppContainer.getCaliperDao(component),
                        AppContainer.getSessionDao(component),
                        (common.CxContext) component.cxContext.get(),
                        (remote.FirebaseService) component.firebase.get(),
                        (app.model.MeasureRepository) component.tuningRepository.get());
            case 7:
                return new S_2((remote.FirebaseService) component.firebase.get());
            case 8:
                return new b1.g(
                        AppContainer.getCaliperDao(component),
                        (common.CxContext) component.cxContext.get());
            case 9:
                return new V0.D_2(
                        AppContainer.getAppType(component),
                        (common.CxContext) component.cxContext.get(),
                        AppContainer.getProfileDao(component),
                        AppContainer.getReadingDao(component),
                        AppContainer.getHistoryDao(component));
            case 10:
                return new c1.h_2(
                        AppContainer.getSessionDao(component),
                        (common.CxContext) component.cxContext.get());
            case 11:
                return new tuning.E_2(
                        (app.model.MeasureRepository) component.tuningRepository.get(),
                        AppContainer.getCaliperDao(component),
                        AppContainer.getSessionDao(component),
                        (common.CxContext) component.cxContext.get());
            case 12:
                return new Y_2(
                        (app.model.MeasureRepository) component.tuningRepository.get(),
                        (common.CxContext) component.cxContext.get(),
                        activityComponent.owner);
            // Any index outside 0 to 12 is a wiring error, so it fails loudly rather than
            // returning null.
            default:
                throw new AssertionError(providerIndex);
        }
    }
}
