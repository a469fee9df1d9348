package app.model;

import A2.CoroutineSingletons;
import B2.SuspendLambda;
import I2.Function2;
import c0.MutablePreferences;
import v2.Unit;
import v2.a_2;
import z2.Continuation;

// Clears every stored preference.
public final class CacheClearLambda extends SuspendLambda implements Function2 {
   public Object receiver;

   public CacheClearLambda(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object receiver, Continuation completion) {
      CacheClearLambda lambda = new CacheClearLambda(2, completion);
      lambda.receiver = receiver;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      CacheClearLambda lambda = (CacheClearLambda)this.create((MutablePreferences)receiver, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Unused: this body never suspends, so it always finishes in one step.
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      a_2.throwOnFailure(result);
      MutablePreferences preferences = (MutablePreferences)this.receiver;
      // Called before clearing, so the preferences object can reject or prepare the edit before
      // the map is touched.
      preferences.c();
      preferences.a.clear();
      return Unit.INSTANCE;
   }
}
