package app.model;

import coroutine.ContinuationProvider;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import prefs.PreferencesScope;

import com.valtator.voicecaliper.internal.UnitType;

import result.RawResult;
import result.ResultUtils;

import continuations.Continuation;

/**
 * Stores unitType under repository.unitTypeKey by its enum name. Renaming a constant makes earlier
 * stored values no longer match it.
 */
public final class SaveUnitTypeCoroutine extends ContinuationProvider implements Function2 {
    public Object scope;
    public final UnitType unitType;
    public final SettingsStore repository;

    public SaveUnitTypeCoroutine(SettingsStore repository, UnitType unitType, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.unitType = unitType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per invocation holds the scope, keeping calls independent.
        SaveUnitTypeCoroutine saveUnitTypeCoroutine = new SaveUnitTypeCoroutine(this.repository, this.unitType, continuation);
        saveUnitTypeCoroutine.scope = obj;
        return saveUnitTypeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveUnitTypeCoroutine saveUnitTypeCoroutine = (SaveUnitTypeCoroutine) create((PreferencesScope) obj, (Continuation) continuation);
        RawResult unit = RawResult.INSTANCE;
        // invokeSuspend never suspends, so RawResult.INSTANCE is the final result.
        saveUnitTypeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value is rethrown before the write.
        ResultUtils.throwOnFailure(obj);
        ((PreferencesScope) this.scope).set(this.repository.unitTypeKey, this.unitType.name());
        return RawResult.INSTANCE;
    }
}
