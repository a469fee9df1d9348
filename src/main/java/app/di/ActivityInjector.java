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
     * Selects which activity type host is cast to; a wrong index would throw ClassCastException.
     */
    public final int memberId;

    public final AppCompatActivity host;

    public ActivityInjector(AppCompatActivity p,
                            int i) {
        memberId = i;
        host = p;
    }

    // Injects the host activity once its context is available; each activity only once.
    @Override
    public final void onContextAvailable(Context context) {
        switch (memberId) {
            case 0:
                MainActivity activity0 = (MainActivity) host;

                if (!activity0.injected) {
                    // Set before the fields are filled, so a second call never runs the injection
                    // again.
                    activity0.injected = true;

                    // The activity's component is cast down to ActivityComponentImpl to reach the parent's
                    // shared Firebase provider.
                    activity0.registrationManager = (app.account.UserRepository) ((ActivityComponentImpl)
                            activity0.generatedComponent())
                            .parent.firebase.get();
                }
                break;

            case 1:
                SetupActivity activity1 = (SetupActivity) host;

                if (!activity1.injected) {
                    activity1.injected = true;

                    AppContainer parent = ((ActivityComponentImpl)
                            activity1.generatedComponent()).parent;
                    // The result is discarded; only the call itself takes place here.
                    AppContainer.getAppType(parent);
                    activity1.measureRepository = (app.model.SettingsStore) parent.localStore.get();
                    // The context is fetched but not stored on the activity.
                    cxcontext.CxContextProvider cxContext = (cxcontext.CxContextProvider) parent.cxContext.get();
                }
                break;

            case 2:
                LoginActivity activity2 = (LoginActivity) host;

                if (!activity2.injected) {
                    activity2.injected = true;

                    ((ActivityComponentImpl) activity2.generatedComponent()).getClass();
                }
                break;

            case 3:
                MeasureActivity activity3 = (MeasureActivity) host;

                if (!activity3.injected) {
                    activity3.injected = true;

                    ((ActivityComponentImpl) activity3.generatedComponent()).getClass();
                }
                break;

            case 4:
                MeasureStackActivity activity4 = (MeasureStackActivity) host;

                if (!activity4.injected) {
                    activity4.injected = true;

                    ((ActivityComponentImpl) activity4.generatedComponent()).getClass();
                }
                break;

            case 5:
                MellaVexActivity activity5 = (MellaVexActivity) host;

                if (!activity5.injected) {
                    activity5.injected = true;

                    ((ActivityComponentImpl) activity5.generatedComponent()).getClass();
                }
                break;

            case 6:
                MellaVexStackActivity activity6 =
                        (MellaVexStackActivity) host;

                if (!activity6.injected) {
                    activity6.injected = true;

                    ((ActivityComponentImpl) activity6.generatedComponent()).getClass();
                }
                break;

            case 7:
                QualitiesActivity activity7 = (QualitiesActivity) host;

                if (!activity7.injected) {
                    activity7.injected = true;

                    ((ActivityComponentImpl) activity7.generatedComponent()).getClass();
                }
                break;

            case 8:
                SpeciesActivity activity8 = (SpeciesActivity) host;

                if (!activity8.injected) {
                    activity8.injected = true;

                    ((ActivityComponentImpl) activity8.generatedComponent()).getClass();
                }
                break;

            case 9:
                TuningActivity activity9 = (TuningActivity) host;

                if (!activity9.injected) {
                    activity9.injected = true;

                    ((ActivityComponentImpl) activity9.generatedComponent()).getClass();
                }
                break;

            case 10:
                TuningPhrasesMenuActivity activity10 = (TuningPhrasesMenuActivity) host;

                if (!activity10.injected) {
                    activity10.injected = true;

                    ((ActivityComponentImpl) activity10.generatedComponent()).getClass();
                }
                break;

            default:
                break;
        }
    }
}
