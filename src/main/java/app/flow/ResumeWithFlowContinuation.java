/*
 * Coroutine frame for QualityClassDao.waitForSettle, keeping a QualityClassDao and a SourceState
 * across suspension; resuming stores the value in result, sets the top bit of label, so a label of
 * 1 becomes 0x80000001, and re-enters waitForSettle.
 */
package app.flow;

import B2.ContinuationImpl;
import app.caltevel.QualityClassDao;
import b3.SourceState;
import z2.Continuation;

public final class ResumeWithFlowContinuation extends ContinuationImpl {
    public QualityClassDao L$0;
    public SourceState L$1;
    public int label;
    public Object result;
    public final QualityClassDao this$0;

    public ResumeWithFlowContinuation(QualityClassDao measureBinding, Continuation continuation) {
        super(continuation);
        this$0 = measureBinding;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.waitForSettle(this);
    }
}
