/*
 * Carries the suspended state of SettingsStore.getUnitType: resuming saves the outcome in result,
 * sets the top bit of label and calls getUnitType again, passing itself.
 */
package app.model;

import B2.ContinuationImpl;
import z2.Continuation;

// Continuation state of a suspended SettingsStore.getUnitType call.
public final class UnitTypeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsStore owner;

   public UnitTypeContinuation(SettingsStore owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.getUnitType(this);
   }
}
