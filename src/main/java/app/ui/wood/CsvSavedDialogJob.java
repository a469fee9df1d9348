/*
 * Coroutine body that shows a confirmation dialog tagged "CsvSavedDialog" on the given activity.
 * It skips the dialog when the activity's fragment manager can no longer accept it. Invoking it as
 * a Function2 creates a fresh copy bound to the caller's continuation and runs it without
 * suspending.
 */
package app.ui.wood;

import kotlinx.coroutines.CoroutineScope;

import androidx.fragment.app.FragmentManager;

import app.dialog.ConfirmDialogFragment;

import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CsvSavedDialogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MellaVexActivity activity;

    public CsvSavedDialogJob(MellaVexActivity activity, Continuation c) {
        // Arity 2 matches Function2, which takes the coroutine scope and the completion.
        super(2, c);
        this.activity = activity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation c) {
        // The value argument is unused; only the activity is carried into the new instance.
        return new CsvSavedDialogJob(this.activity, c);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((CsvSavedDialogJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the fragment manager is touched.
        ResultKt.throwOnFailure(obj);
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // Only show the dialog while the fragment manager can still take it
        FragmentManager availableManager = fragmentManager.isDestroyed() || fragmentManager.isStateSaved() ? null : fragmentManager;
        // If the manager is destroyed or has already saved its state, the dialog is dropped
        // silently. Showing it after a state save would make the fragment commit throw
        // IllegalStateException.
        if (availableManager != null) {
            new ConfirmDialogFragment().show(availableManager, "CsvSavedDialog");
        }
        return Unit.INSTANCE;
    }
}
