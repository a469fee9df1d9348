/*
 * Records voice samples for one phrase with an offline Vosk speech recognizer. onCreate wires the
 * sample list, the button and four lifecycle-bound collectors, then checks the microphone
 * permission. loadModel runs only once recording is allowed: it either builds a SpeechService from
 * the application's loaded model, which sets recognitionReady, or unpacks the model first. The
 * recognition flow calls pauseRecognition and submitRecognition. onDestroy stops and shuts down
 * any service that was created.
 */
package com.valtator.voicecaliper.ui.tuning

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.di.AppConstants
import app.di.ClickHandler
import app.di.EntryPointActivity
import app.measure.ModelReadyCallback
import app.dialog.InfoFragment
import app.quality.QualityAdapter
import app.util.MeasureFormatter.Companion.showSnackbar
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.databinding.ActivityTuningBinding
import com.valtator.voicecaliper.internal.LanguageModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.vosk.Recognizer
import org.vosk.android.SpeechService
import org.vosk.android.StorageService
import regex.DispatchLambda
import tuning.CollectReadyStateOnLifecycle
import tuning.CollectRecognitionFlow
import tuning.CollectSamplesOnLifecycle
import tuning.TuningActivityProvider
import tuning.TuningSamplesViewModel

@AndroidEntryPoint
class TuningActivity : EntryPointActivity(9) {

    /**
     * Built on first read, which is setContentView in onCreate; the provider's result is cast to
     * the binding type.
     */
    val binding: ActivityTuningBinding by lazy {
        TuningActivityProvider(0, this)() as ActivityTuningBinding
    }

    val viewModel: TuningSamplesViewModel by viewModels()

    /** The phrase being tuned and the language of its model, from the intent (Navigator). */
    val phrase = lazy { TuningActivityProvider(2, this)() as String }
    private val modelSource: LanguageModel by lazy { TuningActivityProvider(1, this)() as LanguageModel }
    private val title: String by lazy { getString(R.string.tuning_menu_name) }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_tuning_tips) {
            // open dialog
            val fm = if (supportFragmentManager.isDestroyed || supportFragmentManager.isStateSaved) null else supportFragmentManager
            fm?.let { InfoFragment().show(it, "TuningTipsDialog") }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stays null until loadModel finds a loaded model, so pause and destroy use safe calls and do
     * nothing before then.
     */
    var speechRecognizer: SpeechService? = null

    private fun onDestroyCore() {
        super.onDestroy()
    }

    /**
     * The superclass is destroyed first; then the speech service, if any, is stopped and shut
     * down.
     */
    override fun onDestroy() {
        onDestroyCore()
        speechRecognizer?.let {
            it.stop()
            it.shutdown()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = QualityAdapter(DispatchLambda(this, 10), 2)
        binding.recycler.adapter = adapter

        binding.button.setOnClickListener(ClickHandler(this, 15))

        lifecycleScope.launch { CollectSamplesOnLifecycle(this@TuningActivity, this@TuningActivity, adapter).run() }
        lifecycleScope.launch { CollectReadyStateOnLifecycle(this@TuningActivity, this@TuningActivity).run() }

        lifecycleScope.launch {
            viewModel.state
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    binding.sampler.isVisible = it.recognitionReady
                    binding.recognizerLoading.isVisible = !it.recognitionReady
                }
        }

        // START after each recognised sample, SUBMIT after saving.
        lifecycleScope.launch { CollectRecognitionFlow(this@TuningActivity).run() }

        // Without RECORD_AUDIO the model is not loaded here. The request code 112 must match the
        // check in onRequestPermissionsResult, which loads the model once permission is granted.
        val permissionCheck =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.RECORD_AUDIO), 112
            )
        } else {
            loadModel()
        }
    }

    private fun loadModel() {
        val app = application as VoiceApp
        val model = app.model
        // if the model is already loaded, set up the speech service and mark recognition as ready
        model?.let {
            speechRecognizer = SpeechService(
                Recognizer(it, AppConstants.sampleRate),
                AppConstants.sampleRate
            )
            showSnackbar(binding.root, R.string.models_loaded)
            viewModel.state.update { old -> old.copy(recognitionReady = true) }
        } ?:
        run {
            // otherwise the model has to be loaded first
            StorageService.unpack(
                this, modelSource.path, "model",
                ModelReadyCallback(2, app, this),
                { showSnackbar(binding.root, R.string.try_again_message) }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tuning_menu, menu)
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 112) {
            // An empty result array, which a cancelled request can produce, counts as a denial and
            // only shows the recording-permission snackbar.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadModel()
            } else {
                showSnackbar(
                    binding.root, R.string.recording_permission
                )
            }
        }
    }

    /** After a sample is heard: the service waits, paused, until the next slot is tapped (DispatchLambda 10). */
    fun pauseRecognition() {
        // Does nothing when no service was created.
        speechRecognizer?.setPause(true)
    }

    /** After the samples are saved. */
    fun submitRecognition() = finish()

    companion object {
        const val NO_FLAGS = 0
    }
}
