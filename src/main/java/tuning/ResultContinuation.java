/*
 * Continuation that feeds back into TransformCollector.emit. invokeSuspend saves the resumed value
 * in result, sets the top bit of label, and calls emit with null and this object, which carries
 * the progress.
 */
package tuning;

import app.di.TransformCollector;

import continuation.ContinuationImpl;

import coroutines.Continuation;

// Generated coroutine continuation for emit
public final class ResultContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TransformCollector this$0;

   public ResultContinuation(TransformCollector collector, Continuation completion) {
      super(completion);
      this.this$0 = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit((Object)null, this);
   }
}
