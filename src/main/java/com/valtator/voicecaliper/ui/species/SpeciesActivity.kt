/*
 * Lists species in a QualityAdapter and offers an add button, in the same shape as the qualities
 * screen. The view model's species flow feeds the list: each value goes to a CollectorWrapper
 * holding the adapter and binding. The button goes to ClickHandler and the home item finishes the
 * activity.
 */
package com.valtator.voicecaliper.ui.species

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.ClickHandler
import app.di.EntryPointActivity
import app.dialog.ManageSpecies
import app.flow.CollectorWrapper
import app.quality.QualityAdapter
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import regex.DispatchLambda
import species.SpeciesViewModel

@AndroidEntryPoint
class SpeciesActivity : EntryPointActivity(8), ManageSpecies {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SpeciesDao.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.species_activity_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // A row tap opens the rename/delete dialog; the adapter is refreshed by the species flow,
        // sorted by name, while resumed.
        val adapter = QualityAdapter(DispatchLambda(this, 9), 1)
        binding.list.adapter = adapter
        lifecycleScope.launch {
            // repeatOnLifecycle starts the collection each time the activity reaches RESUMED and
            // cancels it when it drops below, so the list is not updated while paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.value.species.collect(CollectorWrapper(14, adapter, binding))
            }
        }

        binding.button.setOnClickListener(ClickHandler(this, 13))
    }

    /**
     * Holds the Lazy returned by viewModels(), hence viewModel.value in the collector; the first
     * such read creates or fetches the view model.
     */
    val viewModel = viewModels<SpeciesViewModel>()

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
