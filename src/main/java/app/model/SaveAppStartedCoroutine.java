/*
 * Suspend lambda over a MutablePreferences receiver: invoke binds a new copy to that receiver and
 * runs its body straight away, which never suspends, then returns Unit.
 */
package app.model;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// Stores true under the app-started preference key.
public final class SaveAppStartedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SettingsStore owner;
   public Object receiver;

   public SaveAppStartedCoroutine(SettingsStore owner, Continuation completion) {
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object receiver, Continuation completion) {
      // The copy keeps the same owner, so it writes with that store's key.
      SaveAppStartedCoroutine lambda = new SaveAppStartedCoroutine(this.owner, completion);
      lambda.receiver = receiver;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      SaveAppStartedCoroutine lambda = (SaveAppStartedCoroutine)this.create((MutablePreferences)receiver, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown before the write, so a failure leaves the preferences
      // untouched.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.receiver).set(this.owner.getAppStartedKey(), Boolean.TRUE);
      // An existing true value under the key is simply overwritten.
      return Unit.INSTANCE;
   }
}
