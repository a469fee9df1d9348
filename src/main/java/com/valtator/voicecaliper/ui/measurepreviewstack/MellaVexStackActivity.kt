package com.valtator.voicecaliper.ui.measurepreviewstack

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.dialog.ItemSelectedEvent
import app.home.measure.HistoryAdapter
import app.measure.ErrorHandler
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.databinding.ActivityMellaVexStackBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mellavex.MellaVexViewModel
import mellavex.PreviewFactory
import mellavex.StackExportJob
import mellavex.stripAccents

@AndroidEntryPoint
class MellaVexStackActivity : AppCompatActivity(), ItemSelectedEvent {
    /**
     * Inflated lazily so onCreate can hand its root to setContentView before any view in it is
     * touched.
     */
    private val binding: ActivityMellaVexStackBinding by lazy { ActivityMellaVexStackBinding.inflate(layoutInflater) }
    private val viewModel: MellaVexViewModel by viewModels()
    private val activityTitle: String by lazy { getString(R.string.previous_data_stack_activity_name) }
    private val previewFactory by lazy { PreviewFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.title = activityTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Deleting a row removes every entry whose timestamp matches the clicked one, so
        // timestamps act as the row identity here.
        val adapter = HistoryAdapter { waterline -> viewModel.viewModelScope.launch { viewModel.state.removeIf { it.timestamp == waterline.timestamp } } }
        binding.list.adapter = adapter
        lifecycleScope.launch {
            // Collection pauses below STARTED and collectLatest drops a half-handled list when a
            // newer one arrives.
            viewModel.state.flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collectLatest { history ->
                if (history.isEmpty()) {
                    // An empty history closes the screen instead of showing an empty list,
                    // including after the last row is deleted.
                    app.unstable.clicks.finishCompat(this@MellaVexStackActivity)
                } else {
                    adapter.push(history.toList())
                }
            }
        }
        // Writes back whatever the adapter currently shows as the whole history.
        binding.addButton.setOnClickListener { lifecycleScope.launch { viewModel.state.setHistory(adapter.currentList.toMutableList()) } }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish(); true
            }

            R.id.export_list -> {
                // safe early exit
                val stack = viewModel.state.flow.value.firstOrNull() ?: return true
                // Without a unit type the column headers cannot carry units, so export is skipped.
                val unit = stack.unitType ?: return true

                // Column headers for the export, in the order No, species, quality, three lengths
                // or diameters in the high unit, then volume in the cubic unit; accents are
                // stripped from each.
                val options = mutableListOf<String>().apply {
                    add("No")
                    add(getString(R.string.species_activity_name))
                    add(getString(R.string.quality).stripAccents())
                    add((getString(R.string.ls) + "[${unit.highUnitStr()}]").stripAccents())
                    add((getString(R.string.lxsxm) + "[${unit.highUnitStr()}]").stripAccents())
                    add((getString(R.string.dia) + "[${unit.highUnitStr()}]").stripAccents())
                    add((getString(R.string.volume) + "[${unit.highUnit3Str()}]").stripAccents())
                }.toTypedArray()

                // Runs off the main thread; failures go to ErrorHandler rather than crashing the
                // activity.
                lifecycleScope.launch(Dispatchers.IO + ErrorHandler(this)) {
                    StackExportJob(
                        this@MellaVexStackActivity,
                        options
                    )
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val NO_FLAGS = 0
    }
}
