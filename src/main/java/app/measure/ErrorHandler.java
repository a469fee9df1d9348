/*
 * Coroutine exception handler shared by four screens: each constructor stores its owner and fixes
 * a mode from the owner's type, and handleException dispatches on that mode. Modes 0 and 1 send
 * MeasureOption.CreatingWood back into a view model and then call ViewUtils.publish with no
 * arguments. Modes 2 and 3 call ViewUtils.flushAll and then post an ExportFailedToast to the
 * owning activity.
 */
package app.measure;

import android.app.Activity;

import kotlinx.coroutines.CoroutineExceptionHandler;
import app.wood.db.ExportFailedToast;
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity;
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity;
import logging.DebugLog;
import util.ViewUtils;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Typed Object because it holds one of four unrelated types; mode says which cast in
     * handleException is valid.
     */
    public final Object owner;

    /**
     * 0 MeasureStackViewModel, 1 MeasureViewModel, 2 MellaVexActivity, 3 MellaVexStackActivity,
     * each set only by the matching constructor.
     */
    public final int mode;

    public ErrorHandler(MeasureStackViewModel measureStackViewModel) {
        super(CoroutineExceptionHandler.Key);
        this.mode = 0;
        this.owner = measureStackViewModel;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        switch (this.mode) {
            case 0:
                ((MeasureStackViewModel) this.owner).handleEvent(MeasureOption.CreatingWood);
                ViewUtils viewUtils = DebugLog.viewUtils;
                Object[] objArr = new Object[0];
                viewUtils.getClass();
                ViewUtils.publish(objArr);
                return;
            case 1:
                ((MeasureViewModel) this.owner).dispatchEvent(MeasureOption.CreatingWood);
                ViewUtils viewUtils2 = DebugLog.viewUtils;
                Object[] objArr2 = new Object[0];
                viewUtils2.getClass();
                ViewUtils.publish(objArr2);
                return;
            case 2: {
                DebugLog.viewUtils.getClass();
                ViewUtils.flushAll();
                // The handler can run on whichever thread the coroutine failed on, so the toast is
                // posted through runOnUiThread; the 7 here and the 8 below are passed to
                // ExportFailedToast unchanged.
                Activity activity = (MellaVexActivity) this.owner;
                activity.runOnUiThread(new ExportFailedToast(activity, 7));
                return;
            }
            // Reached by mode 3, the only other value the constructors set.
            default: {
                DebugLog.viewUtils.getClass();
                ViewUtils.flushAll();
                Activity activity2 = (MellaVexStackActivity) this.owner;
                activity2.runOnUiThread(new ExportFailedToast(activity2, 8));
                return;
            }
        }
    }

    public ErrorHandler(MeasureViewModel viewModel) {
        super(CoroutineExceptionHandler.Key);
        this.mode = 1;
        this.owner = viewModel;
    }

    public ErrorHandler(MellaVexActivity activity) {
        super(CoroutineExceptionHandler.Key);
        this.mode = 2;
        this.owner = activity;
    }

    public ErrorHandler(MellaVexStackActivity activity) {
        super(CoroutineExceptionHandler.Key);
        this.mode = 3;
        this.owner = activity;
    }
}
