/*
 * Suspend lambda over a MutablePreferences receiver; invoke binds a fresh copy to that receiver,
 * runs its body straight away and returns Unit, since the body never suspends.
 */
package app.model;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// Clears every stored preference.
public final class ClearSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object receiver;

   public ClearSettingsCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object receiver, Continuation completion) {
      // Binding the receiver to a new instance leaves this one unchanged.
      ClearSettingsCoroutine lambda = new ClearSettingsCoroutine(2, completion);
      lambda.receiver = receiver;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ClearSettingsCoroutine lambda = (ClearSettingsCoroutine)this.create((MutablePreferences)receiver, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown here before anything is cleared.
      ResultKt.throwOnFailure(result);
      MutablePreferences preferences = (MutablePreferences)this.receiver;
      // Removes all entries from the receiver, leaving it empty.
      preferences.clear();
      return Unit.INSTANCE;
   }
}
