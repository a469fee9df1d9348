package app.model;

import coroutine.ContinuationProvider;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import prefs.PreferencesKey;
import prefs.PreferencesScope;

import com.valtator.voicecaliper.internal.CorrectionPhrases;
import com.valtator.voicecaliper.internal.LanguageModel;

import config.Defaults;

import json.JsonCodec;

import errors.UnsupportedLanguageException;

import logging.Logger;

import result.FailureResult;
import result.RawResult;
import result.ResultChecks;
import result.ResultUtils;

import collections.CollectionUtils;
import collections.MapUtils;

import continuations.Continuation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Adds or replaces the entry mapping correction to the key set, as a list, for the stored language
 * model. It then writes all corrections back as JSON. Read and write failures are logged, not
 * thrown.
 */
public final class SaveCorrectionsCoroutine extends ContinuationProvider implements Function2 {
    public Object scope;
    public final String correction;
    public final Set key;
    public final SettingsStore repository;

    public SaveCorrectionsCoroutine(SettingsStore settingsStore, String str, Set set, Continuation continuation) {
        super(2, continuation);
        this.repository = settingsStore;
        this.correction = str;
        this.key = set;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveCorrectionsCoroutine saveCorrectionsCoroutine = new SaveCorrectionsCoroutine(this.repository, this.correction, this.key, continuation);
        saveCorrectionsCoroutine.scope = obj;
        return saveCorrectionsCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SaveCorrectionsCoroutine saveCorrectionsCoroutine = (SaveCorrectionsCoroutine) create((PreferencesScope) obj, (Continuation) continuation);
        RawResult unit = RawResult.INSTANCE;
        saveCorrectionsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RawResult unit = RawResult.INSTANCE;
        SettingsStore store = this.repository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        PreferencesScope preferencesScope = (PreferencesScope) this.scope;

        // Read the stored corrections, falling back to empty ones
        Object loaded;
        try {
            String stored = (String) preferencesScope.get(store.correctionsKey);
            // A missing stored value, or one that decodes to null, starts from empty corrections.
            // A decode exception becomes a failure result and is replaced with empty corrections
            // below.
            if (stored == null || (loaded = (CorrectionPhrases) ((JsonCodec) store.json.getValue()).decode(stored)) == null) {
                loaded = new CorrectionPhrases(null, null, null, 7, null);
            }
        } catch (Throwable e) {
            loaded = ResultUtils.createFailure(e);
        }
        if (ResultChecks.exceptionOrNull(loaded) != null) {
            Logger.error();
        }
        CorrectionPhrases emptyCorrections = new CorrectionPhrases(null, null, null, 7, null);
        // After a decode failure the save writes only the current language's map, so corrections
        // stored for other languages are lost.
        CorrectionPhrases currentCorrections = (CorrectionPhrases) (loaded instanceof FailureResult ? emptyCorrections : loaded);
        currentCorrections.toString();
        Object[] args = new Object[0];
        Logger.debug(args);

        Integer storedOrdinal = (Integer) preferencesScope.get(store.languageModelKey);
        // The language model is stored by ordinal, and Defaults.LANGUAGE_MODEL is used when none
        // is stored. An unknown ordinal makes fromOrdinal throw outside any try, which fails the
        // coroutine.
        int ordinal = storedOrdinal != null ? storedOrdinal.intValue() : Defaults.LANGUAGE_MODEL.ordinal();
        LanguageModel model = LanguageModelOrdinals.fromOrdinal(ordinal);
        LinkedHashMap currentMap = MapUtils.toMutableMap(currentCorrections.forModel(model));
        List list = CollectionUtils.toList(this.key);
        // Replaces any existing entry with the same correction text.
        currentMap.put(this.correction, list);

        // Write the updated corrections back for the current language
        Object saved;
        try {
            PreferencesKey correctionsKey = store.correctionsKey;
            JsonCodec codec = (JsonCodec) store.json.getValue();
            CorrectionPhrases updated;
            // Only the current language's map is replaced, and the other two are kept from
            // currentCorrections. Any other model throws, is caught below and is logged, so
            // nothing is saved.
            switch (model) {
                case PL:
                    updated = CorrectionPhrases.copy(currentCorrections, null, currentMap, null, 5);
                    break;
                case ENG:
                    updated = CorrectionPhrases.copy(currentCorrections, currentMap, null, null, 6);
                    break;
                case DE:
                    updated = CorrectionPhrases.copy(currentCorrections, null, null, currentMap, 3);
                    break;
                default:
                    throw new UnsupportedLanguageException();
            }
            String encoded = codec.encode(updated);
            "Saving - new corrections: ".concat(encoded);
            Logger.debug();
            preferencesScope.set(correctionsKey, encoded);
            saved = unit;
        } catch (Throwable e) {
            saved = ResultUtils.createFailure(e);
        }
        if (ResultChecks.exceptionOrNull(saved) != null) {
            Logger.error();
        }
        // Always returns unit. Failures have only been logged.
        return unit;
    }
}
