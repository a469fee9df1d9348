/*
 * Continuation for TuningViewModel.loadLanguageModel. On resume it stores the result, marks label,
 * and calls loadLanguageModel again with itself, so the method can continue from the state kept
 * here.
 */
package tuning;

import continuation.ContinuationImpl;

import coroutines.Continuation;

// Generated coroutine continuation for loadLanguageModel
public final class ClearContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuningViewModel this$0;

   public ClearContinuation(TuningViewModel viewModel, Continuation completion) {
      super(completion);
      this.this$0 = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of label
      // unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadLanguageModel(this);
   }
}
