package com.valtator.voicecaliper

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.di.ClickHandler
import app.di.EntryPointActivity
import app.model.IndexedFlowMapper
import app.model.SaveAppTypeCoroutine
import app.model.SaveUnitTypeCoroutine
import app.model.SettingsStore
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Settings: what is measured (app type), the units and the language, shown as stored; the start
 * button stores them for the other screens. Its other buttons open the species, the quality
 * classes and the voice tuning.
 */
class SetupActivity : EntryPointActivity(1) {
    lateinit var settingsStore: SettingsStore

    // The choices of each group in the order of their enum, AppType, UnitType and LanguageModel.
    private val appTypes = listOf(R.id.setup_standing_rb, R.id.setup_lying_rb)
    private val unitTypes = listOf(R.id.setup_si_rb, R.id.setup_imperial_rb)
    private val languages = listOf(R.id.setup_pl_rb, R.id.setup_eng_rb, R.id.setup_de_rb)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        // The groups are checked only after the stored settings are read; until then they show the
        // layout's defaults.
        lifecycleScope.launch {
            val store = settingsStore
            // The ordinal indexes appTypes, so the list and the enum must keep the same order and
            // length.
            findViewById<RadioGroup>(R.id.setup_app_type_rg).check(appTypes[store.getAppType().ordinal])
            findViewById<RadioGroup>(R.id.setup_unit_rg).check(unitTypes[store.getUnitType().ordinal])
            // The value is a LanguageModel ordinal that indexes languages: 0 is PL, 2 is DE.
            val language = IndexedFlowMapper(store.observeSettings(), store, 2).first() as Int
            findViewById<RadioGroup>(R.id.setup_language_rg).check(languages[language])
        }
        findViewById<View>(R.id.setup_start_btn).setOnClickListener(ClickHandler(this, 0))
        // The lists that the measuring screens and the parsers use, and the voice tuning.
        open(R.id.setup_species_btn, SpeciesActivity::class.java)
        open(R.id.setup_qualities_btn, QualitiesActivity::class.java)
        open(R.id.setup_tuning_btn, TuningPhrasesMenuActivity::class.java)
    }

    private fun open(button: Int, screen: Class<*>) {
        // The settings screen stays beneath the opened one and shows again when it closes.
        findViewById<View>(button).setOnClickListener { startActivity(Intent(this, screen)) }
    }

    /** Stores the chosen app type, unit type and language ordinal, then closes. */
    suspend fun startSetup() {
        val store = settingsStore
        // Each group needs a checked button, as entries[-1] would throw IndexOutOfBoundsException.
        store.edit(SaveAppTypeCoroutine(store, AppType.entries[chosen(R.id.setup_app_type_rg, appTypes)], null))
        store.edit(SaveUnitTypeCoroutine(store, UnitType.entries[chosen(R.id.setup_unit_rg, unitTypes)], null))
        val language = chosen(R.id.setup_language_rg, languages)
        // Stored as the index in languages, which is the LanguageModel ordinal that fromIndex
        // reads back.
        store.getDataStore(store.context).edit { it[store.languageKey] = language }
        // The speech model kept by the app is of the earlier language: the next screen loads anew.
        (application as VoiceApp).model = null
        // Reached only after every edit above has returned, so the next screen reads the new
        // values.
        finish()
    }

    /**
     * The position of the checked button in choices, or -1 when none of them is checked.
     */
    private fun chosen(group: Int, choices: List<Int>) =
        choices.indexOf(findViewById<RadioGroup>(group).checkedRadioButtonId)
}
