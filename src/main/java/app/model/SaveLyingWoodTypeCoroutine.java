/*
 * Saves the chosen LyingWoodType in the preferences as its constant name under the store's
 * lying-wood-type key. invoke turns its arguments into MutablePreferences and Continuation and
 * obtains a copy from create that holds the preferences as scope. It runs invokeSuspend on that
 * copy with Unit. invokeSuspend rethrows any failed Result passed in and then sets the string.
 * Renaming a constant would stop it matching strings already stored.
 */
package app.model;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.datastore.preferences.core.MutablePreferences;

import com.valtator.voicecaliper.internal.LyingWoodType;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class SaveLyingWoodTypeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        SaveLyingWoodTypeCoroutine saveLyingWoodTypeCoroutine = new SaveLyingWoodTypeCoroutine(this.repository, this.lyingWoodType, continuation);
        // Only this copy carries the preferences; invokeSuspend relies on scope being set and
        // would fail on a null one.
        saveLyingWoodTypeCoroutine.scope = obj;
        return saveLyingWoodTypeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveLyingWoodTypeCoroutine saveLyingWoodTypeCoroutine = (SaveLyingWoodTypeCoroutine) create((MutablePreferences) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends here, so Unit.INSTANCE is returned directly as the
        // final result.
        saveLyingWoodTypeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(this.repository.getLyingWoodTypeKey(), this.lyingWoodType.name());
        return Unit.INSTANCE;
    }
}
