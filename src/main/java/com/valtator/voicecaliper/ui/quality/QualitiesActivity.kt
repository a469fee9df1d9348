/*
 * Lists qualities in a QualityAdapter and lets the user add one with a button. onCreate inflates
 * the layout, sets the action bar with an up arrow and attaches the adapter. It then starts
 * CollectQualitiesOnLifecycle with the activity, adapter and binding, and passes button clicks to
 * ClickHandler; the home item finishes the activity.
 */
package com.valtator.voicecaliper.ui.quality

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.di.ClickHandler
import app.di.EntryPointActivity
import app.dialog.ManageQuality
import app.quality.CollectQualitiesOnLifecycle
import app.quality.QualityAdapter
import app.quality.QualitiesViewModel
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import regex.DispatchLambda

@AndroidEntryPoint
class QualitiesActivity : EntryPointActivity(7), ManageQuality {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is a local, so outside onCreate only the collector that receives it can
        // reach its views.
        val binding = SpeciesDao.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.quality)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A row tap opens the rename/delete dialog; the list updates through the qualities flow
        // below, collected while resumed.
        val adapter = QualityAdapter(DispatchLambda(this, 7), 0)
        binding.list.adapter = adapter

        lifecycleScope.launch {
            CollectQualitiesOnLifecycle(this@QualitiesActivity, this@QualitiesActivity, adapter, binding).collectWhileResumed()
        }
        binding.button.setOnClickListener(ClickHandler(this, 12))

    }

    /**
     * viewModels() is assigned, not delegated, so this field holds the Lazy itself and callers
     * reach the view model through value.
     */
    val viewModel = viewModels<QualitiesViewModel>()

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
