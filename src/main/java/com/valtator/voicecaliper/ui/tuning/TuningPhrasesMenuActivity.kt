package com.valtator.voicecaliper.ui.tuning

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.di.EntryPointActivity
import app.dialog.PhraseDialogActions
import app.ui.wood.MeasureListAdapter
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.databinding.ActivityTuningPhrasesMenuBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import regex.DispatchLambda
import tuning.SectionSpanSizeLookup
import tuning.TuningViewModel
import tuning.collectEvents
import tuning.collectPhrases
import tuning.collectTunedPhrases

@AndroidEntryPoint
class TuningPhrasesMenuActivity : EntryPointActivity(10), PhraseDialogActions {

    private val binding by lazy { ActivityTuningPhrasesMenuBinding.inflate(layoutInflater) }

    val viewModel: TuningViewModel by viewModels()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            android.R.id.home -> {
                finish(); true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)

        supportActionBar?.setTitle(R.string.tuning_phrases)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val adapter = MeasureListAdapter(DispatchLambda(this, 11))

        binding.list.adapter = adapter
        // A three-column grid; SectionSpanSizeLookup gives section headers the whole width.
        binding.list.layoutManager =
            GridLayoutManager(this, 3).apply { spanSizeLookup = SectionSpanSizeLookup(adapter) }

        // bind data
        lifecycleScope.launch {
            // Phrases and the tuned marks are collected in separate coroutines so a new phrase
            // list does not cancel mark updates and the other way round.
            collectPhrases(this@TuningPhrasesMenuActivity, adapter)
        }
        lifecycleScope.launch { collectTunedPhrases(this@TuningPhrasesMenuActivity, adapter) }
        // Tuning events open TuningActivity for the chosen phrase.
        lifecycleScope.launch { collectEvents(this@TuningPhrasesMenuActivity) }
    }

    companion object {
        private const val NO_FLAGS = 0
    }
}
