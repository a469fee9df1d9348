package app.model;

import coroutine.ContinuationProvider;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import prefs.PreferencesScope;

import com.valtator.voicecaliper.internal.AppType;

import result.RawResult;
import result.ResultUtils;

import continuations.Continuation;

/**
 * Stores appType under repository.appTypeKey by its enum name. Renaming a constant makes earlier
 * stored values no longer match it.
 */
public final class SaveAppTypeCoroutine extends ContinuationProvider implements Function2 {
    public Object scope;
    public final AppType appType;
    public final SettingsStore repository;

    public SaveAppTypeCoroutine(SettingsStore repository, AppType appType, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.appType = appType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per invocation carries the scope, so calls do not share it.
        SaveAppTypeCoroutine saveAppTypeCoroutine = new SaveAppTypeCoroutine(this.repository, this.appType, continuation);
        saveAppTypeCoroutine.scope = obj;
        return saveAppTypeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveAppTypeCoroutine saveAppTypeCoroutine = (SaveAppTypeCoroutine) create((PreferencesScope) obj, (Continuation) continuation);
        RawResult unit = RawResult.INSTANCE;
        // invokeSuspend never suspends, so RawResult.INSTANCE is the complete result.
        saveAppTypeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value is rethrown before the write.
        ResultUtils.throwOnFailure(obj);
        ((PreferencesScope) this.scope).set(this.repository.appTypeKey, this.appType.name());
        return RawResult.INSTANCE;
    }
}
