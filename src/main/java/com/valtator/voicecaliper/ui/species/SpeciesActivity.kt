package com.valtator.voicecaliper.ui.species

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dialog.SpeciesHost
import app.quality.SpeciesAdapter
import app.caltevel.ToolbarController
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import species.SpeciesViewModel

@AndroidEntryPoint
class SpeciesActivity : AppCompatActivity(), SpeciesHost {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarController.inflateBinding(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.species_activity_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Removal goes through the view model; the adapter is refreshed by the species flow, not
        // directly.
        val adapter = SpeciesAdapter { species -> viewModel.removeSpecies(species) }
        binding.list.adapter = adapter
        lifecycleScope.launch {
            viewModel.species.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    adapter.setSpecies(it)
                    // The explanation appears only when the species list is non-empty.
                    binding.schemeExplanation.isVisible = it.isNotEmpty()
                }
        }

        binding.button.setOnClickListener { viewModel.addSpecies() }
    }

    /**
     * Lazily created on first access inside onCreate, so declaring it below is fine.
     */
    private val viewModel by viewModels<SpeciesViewModel>()

    companion object {
        private const val NO_FLAGS = 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
