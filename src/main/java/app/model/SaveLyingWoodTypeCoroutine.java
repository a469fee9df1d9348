package app.model;

import coroutine.ContinuationProvider;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import prefs.PreferencesScope;

import com.valtator.voicecaliper.internal.LyingWoodType;

import result.RawResult;
import result.ResultUtils;

import continuations.Continuation;

/**
 * Stores lyingWoodType under repository.lyingWoodTypeKey by its enum name. Renaming a constant
 * makes earlier stored values no longer match it.
 */
public final class SaveLyingWoodTypeCoroutine extends ContinuationProvider implements Function2 {
    public Object scope;
    public final LyingWoodType lyingWoodType;
    public final SettingsStore repository;

    public SaveLyingWoodTypeCoroutine(SettingsStore repository, LyingWoodType lyingWoodType, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.lyingWoodType = lyingWoodType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per invocation holds the scope, so concurrent calls do not share it.
        SaveLyingWoodTypeCoroutine saveLyingWoodTypeCoroutine = new SaveLyingWoodTypeCoroutine(this.repository, this.lyingWoodType, continuation);
        saveLyingWoodTypeCoroutine.scope = obj;
        return saveLyingWoodTypeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveLyingWoodTypeCoroutine saveLyingWoodTypeCoroutine = (SaveLyingWoodTypeCoroutine) create((PreferencesScope) obj, (Continuation) continuation);
        RawResult unit = RawResult.INSTANCE;
        // invokeSuspend never suspends here, so RawResult.INSTANCE is returned directly as the
        // final result.
        saveLyingWoodTypeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value is rethrown before anything is written.
        ResultUtils.throwOnFailure(obj);
        ((PreferencesScope) this.scope).set(this.repository.lyingWoodTypeKey, this.lyingWoodType.name());
        return RawResult.INSTANCE;
    }
}
