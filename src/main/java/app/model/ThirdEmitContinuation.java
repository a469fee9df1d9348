/*
 * Stores resume state for SettingsEmitter.emit: on resume it keeps the outcome in result, sets the
 * top bit of label and calls emit again with null and itself.
 */
package app.model;

import B2.ContinuationImpl;
import z2.Continuation;

// Continuation state of a suspended SettingsEmitter.emit call.
public final class ThirdEmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsEmitter owner;

   public ThirdEmitContinuation(SettingsEmitter owner, Continuation completion) {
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
