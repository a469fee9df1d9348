/*
 * Suspend lambda that writes appType.name() under the store's app-type key in the
 * MutablePreferences it is given. invoke casts its arguments to MutablePreferences and
 * Continuation and builds a copy through create, which holds the preferences as scope. It then
 * runs invokeSuspend on that copy with Unit. invokeSuspend rethrows a failed incoming Result,
 * performs one set, and returns. Because the name string is stored, readers must match by name.
 */
package app.model;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.datastore.preferences.core.MutablePreferences;

import com.valtator.voicecaliper.internal.AppType;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class SaveAppTypeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        SaveAppTypeCoroutine saveAppTypeCoroutine = new SaveAppTypeCoroutine(this.repository, this.appType, continuation);
        // Only the copy returned here has scope set, so invokeSuspend must run on it; on an
        // instance from the constructor, scope is null and the cast-and-set fails.
        saveAppTypeCoroutine.scope = obj;
        return saveAppTypeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveAppTypeCoroutine saveAppTypeCoroutine = (SaveAppTypeCoroutine) create((MutablePreferences) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so Unit.INSTANCE is the complete result.
        saveAppTypeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(this.repository.getAppTypeKey(), this.appType.name());
        return Unit.INSTANCE;
    }
}
