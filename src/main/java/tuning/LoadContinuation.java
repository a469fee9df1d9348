/*
 * Continuation for the static TuningViewModel.loadItemsFor, which gets null and this continuation.
 * L$0, L$1 (an Enum) and L$2 are not set here, while result and label are set on each resume
 * before the call.
 */
package tuning;

import continuation.ContinuationImpl;

import coroutines.Continuation;

// Generated coroutine continuation for loadItemsFor
public final class LoadContinuation extends ContinuationImpl {
   public Enum L$1;
   public Object L$2;
   public Object L$0;
   public Object result;
   public int label;
   public final TuningViewModel this$0;

   public LoadContinuation(TuningViewModel viewModel, Continuation completion) {
      super(completion);
      this.this$0 = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the sign bit, so the lower bits of label still hold their earlier value.
      this.label |= Integer.MIN_VALUE;
      return TuningViewModel.loadItemsFor(this.this$0, null, this);
   }
}
