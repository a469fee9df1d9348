/*
 * Coroutine frame for QualityClassDao.fetchAndPublish, keeping one QualityClassDao across
 * suspension; resuming stores the value in result, sets the top bit of label while its low bits
 * stay as they were, and re-enters fetchAndPublish.
 */
package app.flow;

import B2.ContinuationImpl;
import app.caltevel.QualityClassDao;
import z2.Continuation;

public final class ResumeWithSFunctionContinuation extends ContinuationImpl {
    public QualityClassDao L$0;
    public int label;
    public Object result;
    public final QualityClassDao this$0;

    public ResumeWithSFunctionContinuation(QualityClassDao measureBinding, Continuation continuation) {
        super(continuation);
        this$0 = measureBinding;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.fetchAndPublish(this);
    }
}
