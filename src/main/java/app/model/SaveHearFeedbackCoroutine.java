/*
 * Each run writes the boolean given at construction into the preferences it receives. invoke casts
 * its two arguments to MutablePreferences and Continuation. create builds a new instance with the
 * same store and flag, holding the preferences as scope. invokeSuspend, called on that new
 * instance, first rethrows a failed incoming Result and then performs the single set.
 */
package app.model;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

/**
 * Writes flag under repository.hearFeedbackKey in the MutablePreferences. It never suspends, so one
 * invokeSuspend call completes it.
 */
public final class SaveHearFeedbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final boolean flag;
    public final SettingsStore repository;

    public SaveHearFeedbackCoroutine(SettingsStore repository, boolean z, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.flag = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveHearFeedbackCoroutine saveBooleanCoroutine = new SaveHearFeedbackCoroutine(this.repository, this.flag, continuation);
        // scope is set only on this copy, which is why invoke runs invokeSuspend on the copy; on
        // an instance from the constructor, scope would be null and the cast-and-set would fail.
        saveBooleanCoroutine.scope = obj;
        return saveBooleanCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveHearFeedbackCoroutine saveBooleanCoroutine = (SaveHearFeedbackCoroutine) create((MutablePreferences) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends here, so returning Unit.INSTANCE directly matches its
        // result.
        saveBooleanCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(this.repository.getHearFeedbackKey(), this.flag);
        return Unit.INSTANCE;
    }
}
