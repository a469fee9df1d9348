/*
 * Suspend lambda over a MutablePreferences receiver: invoke binds a new copy to it and runs the
 * body at once, which never suspends, sets the owner's use-assistant key to enabled and returns
 * Unit.
 */
package app.model;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// Stores the given flag under the use-assistant preference key.
public final class SaveUseAssistantCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Fixed at construction and copied into every instance create makes, so each run writes the
    * same value.
    */
   public final boolean enabled;
   public final SettingsStore owner;
   public Object receiver;

   public SaveUseAssistantCoroutine(SettingsStore owner, boolean enabled, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public final Continuation create(Object receiver, Continuation completion) {
      SaveUseAssistantCoroutine lambda = new SaveUseAssistantCoroutine(this.owner, this.enabled, completion);
      lambda.receiver = receiver;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      SaveUseAssistantCoroutine lambda = (SaveUseAssistantCoroutine)this.create((MutablePreferences)receiver, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown first, so nothing is written on failure.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.receiver).set(this.owner.getUseAssistantKey(), this.enabled);
      // Any earlier value under the key is replaced, whether true or false.
      return Unit.INSTANCE;
   }
}
