package com.valtator.voicecaliper.ui.tuning

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog.PhraseMenuHost
import app.ui.wood.MeasureListAdapter
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.databinding.ActivityTuningPhrasesMenuBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tuning.SpanSizeProvider
import tuning.TuningViewModel

@AndroidEntryPoint
class TuningPhrasesMenuActivity : AppCompatActivity(), PhraseMenuHost {

    private val binding by lazy { ActivityTuningPhrasesMenuBinding.inflate(layoutInflater) }

    private val viewModel: TuningViewModel by viewModels()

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


        val adapter = MeasureListAdapter { phrase -> viewModel.selectPhrase(phrase) }

        binding.list.adapter = adapter
        // A single-column grid; SpanSizeProvider decides per item how many spans it takes.
        binding.list.layoutManager =
            GridLayoutManager(this, 1).apply { spanSizeLookup = SpanSizeProvider(adapter) }

        // bind data
        lifecycleScope.launch {
            // Phrases and the active index or settings are collected in separate coroutines so a
            // new phrase list does not cancel highlighting updates and the other way round.
            viewModel.state.flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest { adapter.setPhrases(it.phrases) }
        }
        lifecycleScope.launch {
            viewModel.state.flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    adapter.setActivePhraseIndex(it.activePhraseIndex)
                    adapter.setProperties(it.settings)
                }
        }
        lifecycleScope.launch {
            // Events are collected and discarded so the flow keeps being drained while the screen
            // is started.
            viewModel.events.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collectLatest { }
        }
    }

    companion object {
        private const val NO_FLAGS = 0
    }
}
