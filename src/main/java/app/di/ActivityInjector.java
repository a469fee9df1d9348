package app.di;

import Y0.MeasureStackActivityInjector;

import android.content.Context;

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

import tuning.TuningPhrasesMenuActivityInjector;

public final class ActivityInjector implements b.b_2 {

    /**
     * Selects which activity type host is cast to; a wrong index would throw ClassCastException.
     */
    public final int memberId;

    public final f.h_2 host;

    public ActivityInjector(f.h_2 p,
                            int i) {
        memberId = i;
        host = p;
    }

    // Injects the host activity once its context is available; each activity only once.
    @Override
    public final void a(Context context) {
        switch (memberId) {
            case 0:
                MainActivity activity0 = (MainActivity) host;

                if (!activity0.injected) {
                    // Set before the fields are filled, so a second call never runs the injection
                    // again.
                    activity0.injected = true;

                    // The activity's component is cast down to MainComponent to reach the parent's
                    // shared Firebase provider.
                    activity0.firebase = (remote.FirebaseService) ((MainComponent)
                            ((MessageEvent) activity0.a()))
                            .parent.firebase.get();
                }
                break;

            case 1:
                SetupActivity activity1 = (SetupActivity) host;

                if (!activity1.injected) {
                    activity1.injected = true;

                    AppContainer parent = ((MainComponent)
                            ((MeasureEvent) activity1.a())).parent;
                    // The result is discarded; only the call itself takes place here.
                    AppContainer.getAppType(parent);
                    activity1.measureRepository = (app.model.MeasureRepository) parent.tuningRepository.get();
                    // The context is fetched but not stored on the activity.
                    common.CxContext cxContext = (common.CxContext) parent.cxContext.get();
                }
                break;

            case 2:
                LoginActivity activity2 = (LoginActivity) host;

                if (!activity2.injected) {
                    activity2.injected = true;

                    ((X0.InputPreviewEvent) activity2.a()).getClass();
                }
                break;

            case 3:
                MeasureActivity activity3 = (MeasureActivity) host;

                if (!activity3.injected) {
                    activity3.injected = true;

                    ((Y0.MeasureActivityInjector) activity3.a()).getClass();
                }
                break;

            case 4:
                MeasureStackActivity activity4 = (MeasureStackActivity) host;

                if (!activity4.injected) {
                    activity4.injected = true;

                    ((MeasureStackActivityInjector) activity4.a()).getClass();
                }
                break;

            case 5:
                MellaVexActivity activity5 = (MellaVexActivity) host;

                if (!activity5.injected) {
                    activity5.injected = true;

                    ((Z0.MellaVexActivityInjector) activity5.a()).getClass();
                }
                break;

            case 6:
                MellaVexStackActivity activity6 =
                        (MellaVexStackActivity) host;

                if (!activity6.injected) {
                    activity6.injected = true;

                    ((mellavex.MellaVexStackActivityInjector) activity6.a()).getClass();
                }
                break;

            case 7:
                QualitiesActivity activity7 = (QualitiesActivity) host;

                if (!activity7.injected) {
                    activity7.injected = true;

                    ((app.quality.QualitiesActivityInjector) activity7.a()).getClass();
                }
                break;

            case 8:
                SpeciesActivity activity8 = (SpeciesActivity) host;

                if (!activity8.injected) {
                    activity8.injected = true;

                    ((c1.SpeciesActivityInjector) activity8.a()).getClass();
                }
                break;

            case 9:
                TuningActivity activity9 = (TuningActivity) host;

                if (!activity9.injected) {
                    activity9.injected = true;

                    ((tuning.TuningActivityInjector) activity9.a()).getClass();
                }
                break;

            case 10:
                TuningPhrasesMenuActivity activity10 = (TuningPhrasesMenuActivity) host;

                if (!activity10.injected) {
                    activity10.injected = true;

                    ((TuningPhrasesMenuActivityInjector) activity10.a()).getClass();
                }
                break;

            default:
                // Any other index configures the AppCompat delegate and reads its saved state
                // instead of injecting.
                f.h_2 defaultActivity = host;

                f.n_2 delegate = defaultActivity.e();
                delegate.a();
                // The saved state is read under the "androidx:appcompat" key between the
                // delegate's setup calls, so this order is kept.
                defaultActivity.getSavedStateRegistry().a("androidx:appcompat");
                delegate.d();
                break;
        }
    }
}
