package com.valtator.voicecaliper.ui.mellavex

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityMellaVexBinding
import app.di.EntryPointActivity
import app.dialog.ActionClickListener
import app.dialog.WoodSelectionActions
import app.measure.ErrorHandler
import app.ui.wood.ActivityLazyValue
import app.ui.wood.MeasureListAdapter
import app.ui.wood.WoodExportFilesFactory
import app.ui.wood.ResumedWoodCollectCoroutine
import app.ui.wood.WoodCsvExportCoroutine
import app.wood.db.DelegateHolder
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.wood.MellaVexViewModel
import mellavex.stripDiacritics

/**
 * Shows the woods measured in one session and exports them to Excel.
 */
@AndroidEntryPoint
@Suppress("UNCHECKED_CAST")
class MellaVexActivity : EntryPointActivity(5), WoodSelectionActions {
    val binding = lazy(ActivityLazyValue(0, this)) as Lazy<ActivityMellaVexBinding>
    val measureId: String by lazy(ActivityLazyValue(1, this)) as Lazy<String>
    val exportFiles by lazy(WoodExportFilesFactory)
    val viewModel by viewModels<MellaVexViewModel>()
    private val title by lazy { getString(R.string.pile_records) }

    /**
     * Initializes the layout, the action bar and the record list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.value.root)
        setupActionBar()
        // The adapter gets the app type up front, so it renders rows for that type. A row tap
        // opens its edit dialog.
        val adapter = MeasureListAdapter(viewModel.appType, DelegateHolder(this))
        binding.value.recycler.adapter = adapter
        binding.value.scrollBtn.setOnClickListener(ActionClickListener(9, this, adapter))
        lifecycleScope.launch { ResumedWoodCollectCoroutine(this@MellaVexActivity, this@MellaVexActivity, adapter).run() }
    }

    /**
     * Sets up the action bar title and enables the home (Up) navigation button.
     */
    private fun setupActionBar() {
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Inflates the menu resource.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_measure_preview, menu)
        // Returns the superclass result rather than true, unlike MeasureStackActivity.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.action_generate_excel -> {
                val measure =
                    viewModel.state.value.firstOrNull()
                val unitType = measure?.unitType ?: return true
                val isLying = viewModel.appType.isLying
                val speciesHeader = getString(R.string.species_activity_name)
                val qualityTitle = getString(R.string.quality)
                val qualityHeader = qualityTitle.stripDiacritics()
                // Center length is a column only when the app type is lying; height (the length
                // field of a standing tree) only when it is not; depth (volume) only when lying.
                val centerLengthHeader = if (isLying) {
                    (
                        getString(R.string.center_length).plus("[${unitType.highUnitStr()}]")
                    ).stripDiacritics()
                } else {
                    null
                }
                val heightHeader = if (isLying.not()) {
                    (
                        getString(R.string.height2).plus("[${unitType.highUnitStr()}]")
                    ).stripDiacritics()
                } else {
                    null
                }
                val diameterHeader =
                    (
                        getString(R.string.width) + "[${unitType.lowUnitStr()}]"
                    ).stripDiacritics()
                val volumeHeader = if (isLying) {
                    (
                        getString(R.string.depth).plus("[${unitType.highUnit3Str()}]")
                    ).stripDiacritics()
                } else {
                    null
                }

                // Column headers; columns that do not apply to the app type are left out.
                val headers = listOfNotNull(
                    "No",
                    speciesHeader,
                    qualityHeader,
                    centerLengthHeader,
                    heightHeader,
                    diameterHeader,
                    volumeHeader
                ).toTypedArray()
                // Export failures go to ErrorHandler, so a failed export does not crash the activity.
                // Runs on the IO dispatcher, so the export code must switch threads itself before
                // touching views. The job is tied to the lifecycle and is cancelled if the
                // activity is destroyed mid-export.
                lifecycleScope.launch(Dispatchers.IO + ErrorHandler(this@MellaVexActivity)) {
                    WoodCsvExportCoroutine(this@MellaVexActivity, headers, isLying).run()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
