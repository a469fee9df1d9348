package com.valtator.voicecaliper.ui.mellavex

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMeasurePreviewBinding
import dialog.DialogListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.wood.MellaVexViewModel
import preview.TicketAdapter2
import mellavex.TextFormatter

/**
 * Shows the woods measured in one session and exports them to Excel.
 */
@AndroidEntryPoint
class MellaVexActivity : AppCompatActivity(), DialogListener {
    private val binding by lazy { ActivityMeasurePreviewBinding.inflate(layoutInflater) }
    /**
     * Left public while other members are private.
     */
    val viewModel by viewModels<MellaVexViewModel>()
    private val title by lazy { getString(R.string.pile_records) }

    /**
     * Initializes the layout, the action bar and the record list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupActionBar()
        // The adapter gets the app type up front, so it renders rows for that type. Row taps go
        // straight to the view model.
        val adapter = TicketAdapter2(viewModel.appType) {
            viewModel.onWoodClicked(it)
        }

        binding.recyclerView.adapter = adapter

        lifecycleScope.launch {
            viewModel.woods.collect { items ->
                adapter.submitList(items)
            }
        }

        binding.saveBtn.setOnClickListener {
            // Saves the list the adapter currently displays, which can lag behind the latest value
            // of viewModel.woods until the diff is applied.
            viewModel.saveWoods(adapter.currentList)
        }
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
                    viewModel.woods.value.firstOrNull()
                val unitType = measure?.unitType ?: return true
                val isLying = viewModel.appType.isLying()
                val title2 = getString(R.string.export_to_excel)
                val title3 = getString(R.string.quality)
                val desc3 = TextFormatter.stripDiacritics(title3)
                // Center length is a column only when the app type is not lying; height and depth
                // only when it is lying.
                val desc4 = if (isLying.not()) {
                    TextFormatter.stripDiacritics(
                        getString(R.string.center_length).plus("[${unitType.highUnitStr()}]")
                    )
                } else {
                    null
                }
                val desc5 = if (isLying) {
                    TextFormatter.stripDiacritics(
                        getString(R.string.height2).plus("[${unitType.highUnitStr()}]")
                    )
                } else {
                    null
                }
                val title6 =
                    TextFormatter.stripDiacritics(
                        getString(R.string.width) + "[${unitType.lowUnitStr()}]"
                    )
                val desc8 = if (isLying) {
                    TextFormatter.stripDiacritics(
                        getString(R.string.depth).plus("[${unitType.highUnit3Str()}]")
                    )
                } else {
                    null
                }

                // Column headers; columns that do not apply to the app type are left out.
                val options = listOfNotNull(
                    "No",
                    title2,
                    desc3,
                    desc4,
                    desc5,
                    title6,
                    desc8
                ).toTypedArray()
                // Export failures are only printed, so a failed export does not crash the activity
                // and shows the user nothing.
                val handler = CoroutineExceptionHandler { _, failure ->
                    failure.printStackTrace()
                }
                // Runs on the IO dispatcher, so the export code must switch threads itself before
                // touching views. The job is tied to the lifecycle and is cancelled if the
                // activity is destroyed mid-export.
                lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel.exportMeasureStackToExcelCoroutine(
                        context = this@MellaVexActivity,
                        measureOptions = options,
                        isLying = isLying
                    )
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
