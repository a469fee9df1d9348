package com.valtator.voicecaliper.ui.quality

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dialog.ActivityHost
import app.quality.QualityAdapter
import app.quality.QualitiesViewModel
import app.caltevel.ToolbarController
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class QualitiesActivity : AppCompatActivity(), ActivityHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarController.inflateBinding(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.quality)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Removing an entry goes straight to the view model; the list updates through the
        // qualities flow below.
        val adapter = QualityAdapter { quality -> viewModel.removeQuality(quality) }
        binding.list.adapter = adapter

        lifecycleScope.launch {
            // Collected only while STARTED so the adapter is not fed while the screen is hidden.
            viewModel.qualities.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collectLatest {
                adapter.setQuality(it)
                // The explanation is shown only when at least one quality exists.
                binding.schemeExplanation.isVisible = it.isNotEmpty()
            }
        }
        binding.button.setOnClickListener { viewModel.addQuality() }

    }

    /**
     * Resolved lazily on first use, which is after onCreate has attached the activity, so the
     * earlier lambdas can reference it.
     */
    private val viewModel by viewModels<QualitiesViewModel>()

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
