/*
 * Records the selected UnitType under the store's unit-type key as the string from name(). invoke
 * casts the preferences and continuation, and create returns a fresh lambda holding the same store
 * and unit with the preferences in scope. invokeSuspend on that fresh lambda rethrows a failed
 * incoming Result, then makes a single set without suspending. Stored values therefore depend on
 * the constant names staying unchanged.
 */
package app.model;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.datastore.preferences.core.MutablePreferences;

import com.valtator.voicecaliper.internal.UnitType;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class SaveUnitTypeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        SaveUnitTypeCoroutine saveUnitTypeCoroutine = new SaveUnitTypeCoroutine(this.repository, this.unitType, continuation);
        // invokeSuspend reads scope, so it must run on this copy and not on the instance that
        // created it.
        saveUnitTypeCoroutine.scope = obj;
        return saveUnitTypeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveUnitTypeCoroutine saveUnitTypeCoroutine = (SaveUnitTypeCoroutine) create((MutablePreferences) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so Unit.INSTANCE is the final result.
        saveUnitTypeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(this.repository.getUnitTypeKey(), this.unitType.name());
        return Unit.INSTANCE;
    }
}
