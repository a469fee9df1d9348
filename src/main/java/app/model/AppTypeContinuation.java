/*
 * Carries the suspended state of SettingsStore.getAppType: on resume it saves the outcome in
 * result, sets the top bit of label, and calls getAppType again with itself.
 */
package app.model;

import B2.ContinuationImpl;
import z2.Continuation;

// Continuation state of a suspended SettingsStore.getAppType call.
public final class AppTypeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsStore owner;

   public AppTypeContinuation(SettingsStore owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.getAppType(this);
   }
}
