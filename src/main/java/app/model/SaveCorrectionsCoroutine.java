/*
 * Adds or replaces one correction entry for the current language in the JSON-encoded
 * CorrectionPhrases held in the preferences. The stored string is decoded with the store's
 * adapter, and the language comes from the stored ordinal or AppConstants.language. That
 * language's map is copied, correction is put into it mapped to the set's elements as a list, and
 * a CorrectionPhrases with only that map replaced is encoded back. Read and write failures are
 * each logged through SettingsStoreKt.logCorrectionFailure rather than thrown. invoke and create
 * work as in the other save lambdas.
 */
package app.model;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.valtator.voicecaliper.internal.CorrectionPhrases;
import com.valtator.voicecaliper.internal.LanguageModel;

import app.di.AppConstants;

import com.squareup.moshi.JsonAdapter;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class SaveCorrectionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        SaveCorrectionsCoroutine saveCorrectionsCoroutine = (SaveCorrectionsCoroutine) create((MutablePreferences) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveCorrectionsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        SettingsStore store = this.repository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesScope = (MutablePreferences) this.scope;

        // Read the stored corrections, falling back to empty ones
        Object loaded;
        try {
            String stored = (String) preferencesScope.get(store.getCorrectionsKey());
            // A missing key and a JSON value that decodes to null both give an empty
            // CorrectionPhrases, so a first save starts from nothing.
            if (stored == null || (loaded = store.getCorrectionsAdapter().fromJson(stored)) == null) {
                loaded = new CorrectionPhrases();
            }
        } catch (Throwable e) {
            // A decode error such as malformed JSON becomes a Result failure, which is logged and
            // then replaced by empty corrections. The later write therefore overwrites the
            // unreadable string, unless that write also fails.
            loaded = ResultKt.createFailure(e);
        }
        if (loaded instanceof Result.Failure) {
            SettingsStoreKt.logCorrectionFailure(((Result.Failure) loaded).exception);
        }
        CorrectionPhrases emptyCorrections = new CorrectionPhrases();
        CorrectionPhrases currentCorrections = (CorrectionPhrases) (loaded instanceof Result.Failure ? emptyCorrections : loaded);

        Integer storedOrdinal = (Integer) preferencesScope.get(store.getLanguageKey());
        // Without a stored ordinal the default is AppConstants.language. A stored ordinal outside
        // LanguageModel's range makes fromOrdinal throw NoSuchElementException, and nothing here
        // catches it.
        int ordinal = storedOrdinal != null ? storedOrdinal.intValue() : AppConstants.language.ordinal();
        LanguageModel model = LanguageModelOrdinals.fromOrdinal(ordinal);
        // This copy keeps the map inside currentCorrections unchanged. In a LinkedHashMap, putting
        // an existing correction replaces its list but keeps its original position.
        LinkedHashMap currentMap = new LinkedHashMap(currentCorrections.phrasesFor(model));
        // The set becomes a list in its iteration order; an empty set stores an empty list.
        List list = CollectionsKt.toList(this.key);
        currentMap.put(this.correction, list);

        // Write the updated corrections back for the current language
        Object saved;
        try {
            Preferences.Key correctionsKey = store.getCorrectionsKey();
            JsonAdapter codec = store.getCorrectionsAdapter();
            CorrectionPhrases updated;
            // The branches show the constructor order as eng, pl, de, and each branch puts
            // currentMap only in the selected language's slot. For DE, for example, getEng and
            // getPl are kept and de is replaced.
            switch (model) {
                case PL:
                    updated = new CorrectionPhrases(currentCorrections.getEng(), currentMap, currentCorrections.getDe());
                    break;
                case ENG:
                    updated = new CorrectionPhrases(currentMap, currentCorrections.getPl(), currentCorrections.getDe());
                    break;
                case DE:
                    updated = new CorrectionPhrases(currentCorrections.getEng(), currentCorrections.getPl(), currentMap);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            String encoded = codec.toJson(updated);
            preferencesScope.set(correctionsKey, encoded);
            saved = unit;
        } catch (Throwable e) {
            // An encoding or set error is logged rather than rethrown, so the lambda still returns
            // Unit.
            saved = ResultKt.createFailure(e);
        }
        if (saved instanceof Result.Failure) {
            SettingsStoreKt.logCorrectionFailure(((Result.Failure) saved).exception);
        }
        return unit;
    }
}
