package com.valtator.voicecaliper.ui.measure

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.LanguageModel
import app.di.AppConstants
import app.di.ClickHandler
import app.di.EntryPointActivity
import app.databinding.ActivityMeasureStackBinding
import app.measure.ErrorHandler
import app.measure.QualityListLauncher
import app.measure.FeedbackLifecycleLauncher
import app.measure.MeasureSpeechListener
import app.measure.MeasureStackInitializer
import app.measure.NextStackIdJob
import app.measure.ResumedStackLauncher
import app.measure.StackFlowLauncher
import app.measure.StartedLifecycleLauncher
import app.measure.SpeciesListLauncher
import app.measure.saveStack
import app.measure.SettingsProvider
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.PostureFragment
import app.util.showErrorAndExit
import app.util.MeasureFormatter.Companion.getTextOrError
import kotlinx.coroutines.launch
import logging.DebugLog
import app.measure.MeasureStackViewModel
import org.vosk.Model
import org.vosk.Recognizer
import org.vosk.android.SpeechService
import org.vosk.android.StorageService
import app.util.Toaster
import java.io.IOException

/**
 * Records the measurements of a wood stack by voice and reads feedback aloud.
 */
@AndroidEntryPoint
class MeasureStackActivity : EntryPointActivity(4) {

    /**
     * Inflated on first use; onCreate touches it first through setContentView, so every later
     * access gets the same view tree.
     */
    val binding by lazy { MeasureStackInitializer(this, 0)() as ActivityMeasureStackBinding }

    val viewModel by viewModels<MeasureStackViewModel>()

    /**
     * Lazy, so it is first read in saveMeasurement. If the intent has no start time, the fallback is
     * the moment of the first submit, not when the activity opened.
     */
    private val startTime by lazy {
        intent.getLongExtra("measure_time", System.currentTimeMillis() / 1000)
    }
    private val measureId by lazy { MeasureStackInitializer(this, 1)() as String }
    /** The stored language, whose model path is loaded. */
    private val languageModel by lazy { SettingsProvider(1, viewModel.localStore)() as LanguageModel }
    @JvmField
    var speechService: SpeechService? = null

    var ttsReady = false
    var tts: TextToSpeech? = null
    var pendingSpeech: String? = null

    /**
     * Starts recognition with the model kept by [VoiceApp], loading the model first if it is missing.
     */
    private fun startRecognition() {
        val app = application as VoiceApp
        // The model is cached on the application object. Once loaded, later activities reuse it
        // instead of loading it from languageModel.path again.
        app.model?.let { model ->
            val modelNotice = getString(R.string.initializing_voice_recognition_module_please_wait)
            Toaster.make(binding.root, modelNotice).show()
            // force = true keeps this notice if the TTS engine is not ready yet, so it is read
            // once the engine initialises.
            speak(modelNotice, true)
            initRecognizer(model)
        } ?: StorageService.unpack(
            this,
            languageModel.path,
            "model",
            { model ->
                app.model = model
                initRecognizer(model)
            },
            { showResMessage(this, R.string.failed_to_init_recognizer) }
        )
    }

    fun initRecognizer(model: Model) {
        try {
            // A blank grammar means free recognition.
            val hints: String? = viewModel.grammar.value.ifBlank { null }
            val recognizer =
                hints?.let { Recognizer(model, AppConstants.sampleRate, it) } ?: Recognizer(
                    model,
                    AppConstants.sampleRate
                )
            val service = SpeechService(recognizer, AppConstants.sampleRate)
            speechService = service
            // The view model is the recognition listener. Results reach the screen only through
            // its flows collected in onCreate.
            service.startListening(viewModel)
        } catch (ex: IOException) {
            // On IOException speechService stays unset, so the pause, resume and destroy hooks do
            // nothing.
            DebugLog.log(ex)
            showResMessage(this, R.string.failed_to_init_recognizer)
        }
    }

    /**
     * Requests microphone permission for speech recognition or immediately starts recognition if already granted.
     */
    private fun requestMicrophonePermissionOrInitModel() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                PERMISSION_RECORD_AUDIO
            )
        } else {
            startRecognition()
        }
    }

    /**
     * Handles the result of the permission request.
     * @param requestCode The request code passed in requestPermissions.
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_RECORD_AUDIO) {
            // grantResults can be empty when the permission dialog is interrupted. That case is
            // treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecognition()
            } else {
                // Recognition cannot run without the microphone, so a denial ends the screen.
                showErrorAndExit(R.string.failed_to_init_recognizer)
            }
        }
    }

    /**
     * Asks the text-to-speech engine to check its voice data; the answer arrives in [onActivityResult].
     */
    private fun requestTtsData() {
        val intent = Intent()
        intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
        startActivityForResult(intent, TTS_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TTS_REQUEST_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The callback may run after other messages have been shown. Only text kept by a
                // forced speak call is replayed here, and it is then cleared so it is read once.
                tts = TextToSpeech(applicationContext) { status ->
                    if (status == TextToSpeech.SUCCESS) {
                        ttsReady = true
                        tts?.setOnUtteranceProgressListener(MeasureSpeechListener(this, 1))
                        pendingSpeech?.also { speak(it, false) }
                        pendingSpeech = null
                    }
                }
            } else {
                // When the voice data check fails, tts stays null and speak stays silent for the
                // rest of this activity, even after the data is installed.
                val installIntent = Intent()
                installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                startActivity(installIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupActionBar()
        binding.submitBtn.setOnClickListener(ClickHandler(this, 11))

        // Show messages from the view model.
        lifecycleScope.launch {
            StartedLifecycleLauncher(this@MeasureStackActivity, this@MeasureStackActivity, binding).run()
        }
        lifecycleScope.launch {
            SpeciesListLauncher(this@MeasureStackActivity, this@MeasureStackActivity, binding).launch()
        }
        // Labels depend on the unit type.
        when (viewModel.unitType.ordinal) {
            0 -> {
                binding.heightUnitTv.setText(R.string.unit_m)
                binding.widthUnitTv.setText(R.string.unit_m)
                binding.lengthUnitTv.setText(R.string.unit_m)
            }

            1 -> {
                binding.heightUnitTv.setText(R.string.unit_ft)
                binding.widthUnitTv.setText(R.string.unit_ft)
                binding.lengthUnitTv.setText(R.string.unit_ft)
            }
        }
        // The quality list, the count, the active field and whether the feedback log shows.
        lifecycleScope.launch {
            QualityListLauncher(this@MeasureStackActivity, this@MeasureStackActivity, binding).launch()
        }
        lifecycleScope.launch {
            ResumedStackLauncher(this@MeasureStackActivity, this@MeasureStackActivity, binding).run()
        }
        lifecycleScope.launch {
            StackFlowLauncher(this@MeasureStackActivity, this@MeasureStackActivity, binding).run()
        }
        lifecycleScope.launch {
            FeedbackLifecycleLauncher(this@MeasureStackActivity, this@MeasureStackActivity, binding).run()
        }
        // Start recognition once the microphone may be used.
        requestMicrophonePermissionOrInitModel()
        // Both requests are asynchronous. The recognizer may start before TTS is ready, which is
        // why the model notice is spoken with force.
        requestTtsData()
        viewModel.viewModelScope.launch(viewModel.cxContextProvider.dispatcher) { NextStackIdJob(viewModel)() }
    }

    /**
     * Sets the toolbar title and enables back navigation.
     */
    private fun setupActionBar() {
        supportActionBar?.title = measureId
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_measuring, menu)
        return true
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the recognizer and model alive, so resuming does not reload them.
        speechService?.setPause(true)
    }

    override fun onResume() {
        super.onResume()
        speechService?.setPause(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is stopped before shutdown. onPause has already run by now, so it is only
        // paused when this starts.
        speechService?.let {
            it.stop()
            speechService!!.shutdown()
        }
        tts?.shutdown()
    }

    companion object {
        private const val PERMISSION_RECORD_AUDIO = 111
        private const val TTS_REQUEST_CODE = 1200

        /**
         * Shows the message [msgRes] and reads it aloud.
         */
        @JvmStatic
        fun showResMessage(activity: MeasureStackActivity, msgRes: Int) = with(activity) {
            val string = getString(msgRes)
            Toaster.make(binding.root, string).show()
            speak(string, false)
        }

        /**
         * Shows [message] and reads it aloud.
         */
        @JvmStatic
        fun showMessage(activity: MeasureStackActivity, message: String) = with(activity) {
            Toaster.make(binding.root, message).show()
            speak(message, false)
        }
    }

    /**
     * Reads [text] aloud if speech is enabled. With [force], text that comes before the
     * engine is ready is kept and read once it is.
     */
    fun speak(text: String, force: Boolean) {
        if (!viewModel.useAssistant.value) return
        // Only the latest forced text is kept. Earlier pending text is overwritten, and non-forced
        // text arriving before the engine is ready is dropped.
        if (force && !ttsReady) {
            pendingSpeech = text
        }
        if (!ttsReady) return
        // QUEUE_FLUSH cuts off whatever is being read, so a new message always replaces the
        // previous one.
        tts?.speak(
            text, TextToSpeech.QUEUE_FLUSH,
            null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED
        )
    }

    /**
     * Reads the input fields and passes a wood record to the ViewModel.
     * Does nothing if the wood id is missing or a dimension is not a number.
     */
    fun saveMeasurement() {
        val b = binding
        // Any invalid field ends the submit silently, with no message. For example "12,5" does not
        // parse as a Double while "12.5" does.
        val stackId = b.woodIdEt.getTextOrError() ?: return

        val height = runCatching { b.heightEt.text.toString().toDouble() }.getOrNull() ?: return

        val width = runCatching { b.widthEt.text.toString().toDouble() }.getOrNull() ?: return

        val length = runCatching { b.lengthEt.text.toString().toDouble() }.getOrNull() ?: return

        // With no spinner selection, an empty string is sent rather than null.
        val species = b.speciesSpinner.selectedItem?.toString().orEmpty()

        val quality: String = b.qualitySpinner.selectedItem?.toString().orEmpty()

        viewModel.viewModelScope.launch(viewModel.cxContextProvider.dispatcher + ErrorHandler(viewModel)) { saveStack(
            viewModel = viewModel,
            stackId = stackId,
            height = height,
            width = width,
            length = length,
            species = species,
            timestamp = startTime,
            measureId = measureId,
            quality = quality
        )
        }
    }

    private fun showTips() {
        // Showing a dialog after the state is saved or the manager is destroyed would throw. In
        // those cases the tap is ignored.
        val fragmentManager = supportFragmentManager.takeUnless { it.isDestroyed || it.isStateSaved }
        fragmentManager?.let { PostureFragment().show(it, "TipsDialog") }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuInfoTips -> {
                showTips()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
