/*
 * Holds resume state for SettingsEmitter.emit: resuming stores the outcome in result, sets label's
 * top bit, and calls emit again with a null value and this object.
 */
package app.model;

import B2.ContinuationImpl;
import z2.Continuation;

// Continuation state of a suspended SettingsEmitter.emit call.
public final class FirstEmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsEmitter owner;

   public FirstEmitContinuation(SettingsEmitter owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit((Object)null, this);
   }
}
