package app.model;

import coroutine.ContinuationProvider;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import prefs.PreferencesScope;

import result.RawResult;
import result.ResultUtils;

import continuations.Continuation;

/**
 * Writes flag under repository.hearFeedbackKey in the PreferencesScope. It never suspends, so one
 * invokeSuspend call completes it.
 */
public final class SaveBooleanCoroutine extends ContinuationProvider implements Function2 {
    public Object scope;
    public final boolean flag;
    public final SettingsStore repository;

    public SaveBooleanCoroutine(SettingsStore repository, boolean z, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.flag = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation gets its own instance carrying the scope, so the scope field is not
        // shared between calls.
        SaveBooleanCoroutine saveBooleanCoroutine = new SaveBooleanCoroutine(this.repository, this.flag, continuation);
        saveBooleanCoroutine.scope = obj;
        return saveBooleanCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveBooleanCoroutine saveBooleanCoroutine = (SaveBooleanCoroutine) create((PreferencesScope) obj, (Continuation) continuation);
        RawResult unit = RawResult.INSTANCE;
        // invokeSuspend never suspends here, so returning RawResult.INSTANCE directly matches its
        // result.
        saveBooleanCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before anything is written.
        ResultUtils.throwOnFailure(obj);
        ((PreferencesScope) this.scope).set(this.repository.hearFeedbackKey, this.flag);
        return RawResult.INSTANCE;
    }
}
