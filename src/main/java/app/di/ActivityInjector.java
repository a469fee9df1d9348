/*
 * Injects fields into each app activity when Android reports that the activity's context is
 * available. The index fixed at construction picks the activity class the host is cast to, so a
 * host of the wrong class fails with ClassCastException. Every branch sets the activity's injected
 * flag before doing anything else, so later callbacks on the same instance skip the work. Only
 * indices 0 and 1 assign fields, and they read them from the AppContainer reached through the
 * activity's ActivityComponentImpl.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import com.valtator.voicecaliper.MainActivity;
import com.valtator.voicecaliper.SetupActivity;
import com.valtator.voicecaliper.ui.login.LoginActivity;
import com.valtator.voicecaliper.ui.measure.MeasureActivity;
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity;
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity;
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity;
import com.valtator.voicecaliper.ui.quality.QualitiesActivity;
import com.valtator.voicecaliper.ui.species.SpeciesActivity;
import com.valtator.voicecaliper.ui.tuning.TuningActivity;
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity;

public final class ActivityInjector implements OnContextAvailableListener {

    /**
     * Index to activity: 0 MainActivity, 1 SetupActivity, 2 LoginActivity, 3 MeasureActivity, 4
     * MeasureStackActivity, 5 MellaVexActivity, 6 MellaVexStackActivity, 7 QualitiesActivity, 8
     * SpeciesActivity, 9 TuningActivity, 10 TuningPhrasesMenuActivity.
     */
    public final int injectorIndex;

    /**
     * Held so the callback can reach the activity itself; the Context argument of
     * onContextAvailable is not used for injection.
     */
    public final AppCompatActivity host;

    public ActivityInjector(AppCompatActivity p,
                            int i) {
        injectorIndex = i;
        host = p;
    }

    // Injects the host activity once its context is available; each activity only once.
    @Override
    public final void onContextAvailable(Context context) {
        // Example: an injector made with index 3 casts host to MeasureActivity, sets its injected
        // flag, checks its component type, then leaves the switch.
        switch (injectorIndex) {
            case 0:
                MainActivity mainActivity = (MainActivity) host;

                // When the callback runs again for the same instance, the flag is already true and
                // the fields already assigned are left untouched.
                if (!mainActivity.injected) {
                    mainActivity.injected = true;

                    // The activity's component is cast down to ActivityComponentImpl to reach the parent's
                    // shared UserRepository provider.
                    mainActivity.registrationManager = (app.account.UserRepository) ((ActivityComponentImpl)
                            mainActivity.generatedComponent())
                            .parent.userRepository.get();
                }
                break;

            case 1:
                SetupActivity setupActivity = (SetupActivity) host;

                if (!setupActivity.injected) {
                    setupActivity.injected = true;

                    // The parent container comes from the activity's component, which must be an
                    // ActivityComponentImpl for this cast to succeed; the settings store below is
                    // read from that container.
                    AppContainer parent = ((ActivityComponentImpl)
                            setupActivity.generatedComponent()).parent;
                    AppContainer.getAppType(parent);
                    setupActivity.settingsStore = (app.model.SettingsStore) parent.localStore.get();
                    cxcontext.CxContextProvider cxContext = (cxcontext.CxContextProvider) parent.cxContext.get();
                }
                break;

            case 2:
                LoginActivity loginActivity = (LoginActivity) host;

                // For indices 2 to 10 the branch sets only the flag, but the cast still throws
                // ClassCastException if the activity's component is not an ActivityComponentImpl.
                if (!loginActivity.injected) {
                    loginActivity.injected = true;

                    ((ActivityComponentImpl) loginActivity.generatedComponent()).getClass();
                }
                break;

            case 3:
                MeasureActivity measureActivity = (MeasureActivity) host;

                if (!measureActivity.injected) {
                    measureActivity.injected = true;

                    ((ActivityComponentImpl) measureActivity.generatedComponent()).getClass();
                }
                break;

            case 4:
                MeasureStackActivity measureStackActivity = (MeasureStackActivity) host;

                if (!measureStackActivity.injected) {
                    measureStackActivity.injected = true;

                    ((ActivityComponentImpl) measureStackActivity.generatedComponent()).getClass();
                }
                break;

            case 5:
                MellaVexActivity mellaVexActivity = (MellaVexActivity) host;

                if (!mellaVexActivity.injected) {
                    mellaVexActivity.injected = true;

                    ((ActivityComponentImpl) mellaVexActivity.generatedComponent()).getClass();
                }
                break;

            case 6:
                MellaVexStackActivity mellaVexStackActivity =
                        (MellaVexStackActivity) host;

                if (!mellaVexStackActivity.injected) {
                    mellaVexStackActivity.injected = true;

                    ((ActivityComponentImpl) mellaVexStackActivity.generatedComponent()).getClass();
                }
                break;

            case 7:
                QualitiesActivity qualitiesActivity = (QualitiesActivity) host;

                if (!qualitiesActivity.injected) {
                    qualitiesActivity.injected = true;

                    ((ActivityComponentImpl) qualitiesActivity.generatedComponent()).getClass();
                }
                break;

            case 8:
                SpeciesActivity speciesActivity = (SpeciesActivity) host;

                if (!speciesActivity.injected) {
                    speciesActivity.injected = true;

                    ((ActivityComponentImpl) speciesActivity.generatedComponent()).getClass();
                }
                break;

            case 9:
                TuningActivity tuningActivity = (TuningActivity) host;

                if (!tuningActivity.injected) {
                    tuningActivity.injected = true;

                    ((ActivityComponentImpl) tuningActivity.generatedComponent()).getClass();
                }
                break;

            case 10:
                TuningPhrasesMenuActivity tuningPhrasesMenuActivity = (TuningPhrasesMenuActivity) host;

                if (!tuningPhrasesMenuActivity.injected) {
                    tuningPhrasesMenuActivity.injected = true;

                    ((ActivityComponentImpl) tuningPhrasesMenuActivity.generatedComponent()).getClass();
                }
                break;

            // Indices outside 0 to 10 inject nothing and raise no error.
            default:
                break;
        }
    }
}
