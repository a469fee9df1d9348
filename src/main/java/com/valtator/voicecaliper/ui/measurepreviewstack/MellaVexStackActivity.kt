/*
 * Shows an earlier stack of measurements as a list and exports it on request. onCreate sets up the
 * action bar, puts a HistoryAdapter on the recycler, wires the scroll button and starts
 * LifecycleCollectJob with the activity and that adapter. The export menu item reads the first
 * stack from the view model's state and builds a header row whose size columns carry that stack's
 * unit. It then hands the headers to StackExportJob on the IO dispatcher. The binding, export
 * files and measure id are lazy, so each is built on first read.
 */
package com.valtator.voicecaliper.ui.measurepreviewstack

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityMellaVexBinding
import app.di.EntryPointActivity
import app.dialog.ActionClickListener
import app.dialog.ConfirmDialogFragment
import app.dialog.StackSelectionActions
import app.home.measure.HistoryAdapter
import app.measure.ErrorHandler
import app.util.MeasureFormatter
import app.wood.ExportFiles
import app.wood.db.DelegateHolder
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mellavex.ActivityValueSupplier
import mellavex.LifecycleCollectJob
import mellavex.MellaVexViewModel
import mellavex.StackExportFilesFactory
import mellavex.StackExportJob
import mellavex.stripDiacritics

@AndroidEntryPoint
@Suppress("UNCHECKED_CAST")
class MellaVexStackActivity : EntryPointActivity(6), StackSelectionActions {
    /**
     * Kept as a Lazy rather than used as a delegate, so callers read the binding through value;
     * the first such read, in onCreate, creates it.
     */
    val binding = lazy(ActivityValueSupplier(this, 0)) as Lazy<ActivityMellaVexBinding>
    val viewModel: MellaVexViewModel by viewModels()
    private val activityTitle: String by lazy { getString(R.string.previous_data_stack_activity_name) }
    val exportFiles by lazy(StackExportFilesFactory) as Lazy<ExportFiles>
    val measureId: String by lazy(ActivityValueSupplier(this, 1)) as Lazy<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.value.root)
        supportActionBar?.title = activityTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A row tap opens its edit dialog; the list follows the view model while resumed.
        val adapter = HistoryAdapter(DelegateHolder(this), 0)
        binding.value.recycler.adapter = adapter
        binding.value.scrollBtn.setOnClickListener(ActionClickListener(11, this, adapter))
        lifecycleScope.launch { LifecycleCollectJob(this@MellaVexStackActivity, this@MellaVexStackActivity, adapter).execute() }
    }

    /** Confirms a finished export, as CsvSavedDialogJob does on the wood preview. */
    fun showCsvSavedDialog(activity: MellaVexStackActivity) =
        MeasureFormatter.showDialogInManager(activity.supportFragmentManager, ConfirmDialogFragment(), "CsvSavedDialog")

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history_menu, menu)
        // Returns the superclass result after inflating, so whether the menu is shown is left to
        // the base implementation.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish(); true
            }

            R.id.export_list -> {
                // safe early exit
                val stack = viewModel.state.value.firstOrNull() ?: return true
                val unit = stack.unitType ?: return true

                // Seven columns in a fixed order. The three size columns add the stack's unit in
                // brackets: for a unit whose highUnitStr() is "m", each of those labels ends in
                // "[m]". The volume column uses the cubed form from highUnit3Str(). Every label
                // except the number and species columns goes through stripDiacritics.
                val headers = mutableListOf<String>().apply {
                    add("No")
                    add(getString(R.string.species_activity_name))
                    add(getString(R.string.quality).stripDiacritics())
                    add((getString(R.string.ls) + "[${unit.highUnitStr()}]").stripDiacritics())
                    add((getString(R.string.lxsxm) + "[${unit.highUnitStr()}]").stripDiacritics())
                    add((getString(R.string.dia) + "[${unit.highUnitStr()}]").stripDiacritics())
                    add((getString(R.string.volume) + "[${unit.highUnit3Str()}]").stripDiacritics())
                }.toTypedArray()

                // The export runs off the main thread on Dispatchers.IO and is tied to
                // lifecycleScope, so it is cancelled if the activity is destroyed first.
                lifecycleScope.launch(Dispatchers.IO + ErrorHandler(this)) {
                    StackExportJob(
                        this@MellaVexStackActivity,
                        headers
                    ).execute()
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
