package app.measure;

import android.app.Activity;

import S2.CoroutineExceptionHandler;
import app.wood.db.UiTask;
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity;
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity;
import g3.DebugLog;
import S1.ViewUtils;
import z2.AbstractCoroutineContextElement;
import z2.CoroutineContext;

/**
 * Coroutine exception handler; mode, fixed by the constructor used, decides how the owner is told
 * of a failure.
 */
public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final Object this$0;

    public final int mode;

    public ErrorHandler(MeasureViewModel2 measureViewModel2) {
        super(S2.A_2.a);
        this.mode = 0;
        this.this$0 = measureViewModel2;
    }

    @Override
    public final void q(Throwable th, CoroutineContext coroutineContext) {
        switch (this.mode) {
            case 0:
                // View-model owners get an ERROR event, then a log call.
                MeasureViewModel2.handleEvent((MeasureViewModel2) this.this$0, CommonEvents.ERROR);
                ViewUtils viewUtils = DebugLog.viewUtils;
                Object[] objArr = new Object[0];
                viewUtils.getClass();
                ViewUtils.forwardArgsC(objArr);
                return;
            case 1:
                MeasureViewModel.dispatchEvent((MeasureViewModel) this.this$0, CommonEvents.ERROR);
                ViewUtils viewUtils2 = DebugLog.viewUtils;
                Object[] objArr2 = new Object[0];
                viewUtils2.getClass();
                ViewUtils.forwardArgsC(objArr2);
                return;
            case 2: {
                DebugLog.viewUtils.getClass();
                // Activity owners flush logs, then post the reaction to the UI thread because the
                // failure may arrive on any thread.
                ViewUtils.flushAll();
                Activity activity = (MellaVexActivity) this.this$0;
                activity.runOnUiThread(new UiTask(activity, 7));
                return;
            }
            default: {
                DebugLog.viewUtils.getClass();
                ViewUtils.flushAll();
                Activity activity2 = (MellaVexStackActivity) this.this$0;
                // Stack preview uses task kind 8, single preview kind 7.
                activity2.runOnUiThread(new UiTask(activity2, 8));
                return;
            }
        }
    }

    public ErrorHandler(MeasureViewModel viewModel) {
        super(S2.A_2.a);
        this.mode = 1;
        this.this$0 = viewModel;
    }

    public ErrorHandler(MellaVexActivity activity) {
        super(S2.A_2.a);
        this.mode = 2;
        this.this$0 = activity;
    }

    public ErrorHandler(MellaVexStackActivity activity) {
        super(S2.A_2.a);
        this.mode = 3;
        this.this$0 = activity;
    }
}
