/*
 * Saves the suspended state of SettingsStore.getLyingWoodType: resuming records the outcome in
 * result, sets the top bit of label and calls getLyingWoodType again, passing itself.
 */
package app.model;

import B2.ContinuationImpl;
import z2.Continuation;

// Continuation state of a suspended SettingsStore.getLyingWoodType call.
public final class LyingWoodTypeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsStore owner;

   public LyingWoodTypeContinuation(SettingsStore owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.getLyingWoodType(this);
   }
}
