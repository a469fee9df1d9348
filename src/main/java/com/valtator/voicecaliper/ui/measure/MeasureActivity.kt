/*
 * Drives a voice-assisted measurement screen. onCreate binds the layout and sets the labels from
 * the standing and unit settings. It launches the state and event collectors, asks for microphone
 * access, and starts a check for speech-output data. Speech input follows permission:
 * loadSpeechModel either reuses the application's model or unpacks one, then startRecognizer feeds
 * a SpeechService into the view model. Speech output follows the check result: a TextToSpeech is
 * created there, and speakIfReady consults ttsReady and pendingSpeech. saveMeasurement reads the
 * form and hands the values to saveWood in the view model scope.
 */
package com.valtator.voicecaliper.ui.measure

import androidx.core.app.ActivityCompat
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.LanguageModel
import app.di.ActivityInjector
import app.di.AppConstants
import app.di.ClickHandler
import androidx.core.content.ContextCompat
import dagger.hilt.internal.GeneratedComponentManager
import app.databinding.ActivityMeasureBinding
import util.ViewUtils
import app.util.MeasureFormatter
import app.util.MeasureFormatter.Companion.getNonNegativeDouble
import app.util.MeasureFormatter.Companion.getTextOrError
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.measure.ErrorHandler
import app.measure.MaxWoodIdFetcher
import app.measure.MeasureActivityLambda
import app.measure.runMeasureLifecycle
import app.measure.ModelReadyCallback
import app.measure.observeMeasureStateWhileResumed
import app.measure.collectHearFeedbackWhileResumed
import app.measure.collectEventsWhileStarted
import app.measure.MeasureViewModel
import app.measure.RepeatCollectQualitiesJob
import app.measure.RepeatCollectSpeciesJob
import app.measure.saveWood
import app.measure.SettingsProvider
import app.measure.TtsInitListener
import app.util.Toaster
import org.vosk.Model
import org.vosk.Recognizer
import app.dialog.PostureFragment
import org.vosk.android.SpeechService
import org.vosk.android.StorageService
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

class MeasureActivity : AppCompatActivity(),
    GeneratedComponentManager<Any>
{

    var savedStateHolder: SavedStateHandleHolder? = null

    @Volatile
    var componentHolder: ActivityComponentManager? = null

    /**
     * Set only by startRecognizer. It is paused and resumed with the activity, and stopped and
     * shut down in onDestroy.
     */
    @JvmField
    var speechService: SpeechService? = null
    /**
     * Only read in this class; speakIfReady speaks only while it is true.
     */
    var ttsReady = false
    var tts: TextToSpeech? = null
    /**
     * Written by speakIfReady when a forced message arrives before speech output is ready; it is
     * not read in this class.
     */
    var pendingSpeech: String? = null

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityInjector(this, 3))
    }

    val viewModel: MeasureViewModel by viewModels()

    /**
     * The binding getter casts its value to ActivityMeasureBinding, so the first access builds it.
     */
    val bindingLazy = lazy(MeasureActivityLambda(this, 0))

    /**
     * Computed once and cast to Number, so every save from this activity instance uses the same
     * measure time.
     */
    val measureTimeLazy = lazy(MeasureActivityLambda(this, 2))

    /**
     * Cast to String and used both as the action bar title and as the measure id passed to
     * saveWood.
     */
    val measureIdLazy = lazy(MeasureActivityLambda(this, 1))

    /**
     * Reads viewModel.localStore, so it must not be touched before onCreate; it is only read when
     * the application holds no loaded model.
     */
    val languageModelLazy = lazy { SettingsProvider(0, viewModel.localStore)() }

    val binding: ActivityMeasureBinding
        get() = bindingLazy.value as ActivityMeasureBinding

    override fun generatedComponent(): Any = componentManager().generatedComponent()
    override val defaultViewModelProviderFactory
        : ViewModelProvider.Factory get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    // Creates the component holder once, guarded by componentLock.
    fun componentManager(): ActivityComponentManager {
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = ActivityComponentManager(this)
                }
            }
        }
        return componentHolder!!
    }

    // Hands the creation extras to the saved state holder when the application provides components.
    fun baseOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHolder = holder
            if (holder.isInvalid()) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    fun baseOnDestroy() {
        super.onDestroy()
        val holder = savedStateHolder
        if (holder != null) {
            holder.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        baseOnCreate(savedInstanceState)
        // First access of binding, which creates it before any other view setup.
        setContentView(binding.root)

        val viewBinding = binding
        this.supportActionBar?.title = measureIdLazy.value as String
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Both labels switch on the same isStanding flag, choosing between two string resources
        // each.
        viewBinding.heightLabel.setText(
            if (this.viewModel.appType.isStanding) R.string.btn_standing_iron_2 else R.string.btn_iron_2
        )
        viewBinding.measureAction.setOnClickListener(ClickHandler(this, 10))
        viewBinding.diameterLabel.setText(
            getString(if (this.viewModel.appType.isStanding) R.string.btn_save else R.string.btn_save_)
        )
        this.lifecycleScope.launch { collectEventsWhileStarted(this@MeasureActivity, viewBinding) }
        this.lifecycleScope.launch { collectHearFeedbackWhileResumed(this@MeasureActivity, viewBinding) }

        // Ordinal 0 gives centimetres and metres with the height title, and 1 gives inches and
        // feet with the width title; any other ordinal leaves the layout defaults.
        when (this.viewModel.unitType.ordinal) {
            0 -> {
                viewBinding.diameterUnit.setText(R.string.unit_cm)
                viewBinding.heightUnit.setText(R.string.unit_m)
                viewBinding.measureTitle.text = this.getString(
                    R.string.txt_measurement, this.getString(R.string.txt_height)
                )
            }
            1 -> {
                viewBinding.diameterUnit.setText(R.string.unit_in)
                viewBinding.heightUnit.setText(R.string.unit_ft)
                viewBinding.measureTitle.text = this.getString(
                    R.string.txt_measurement, this.getString(R.string.txt_width)
                )
            }
        }

        val stateBinding = binding
        this.lifecycleScope.launch { RepeatCollectSpeciesJob(this@MeasureActivity, this@MeasureActivity, stateBinding)() }
        this.lifecycleScope.launch { RepeatCollectQualitiesJob(this@MeasureActivity, this@MeasureActivity, stateBinding)() }
        this.lifecycleScope.launch { runMeasureLifecycle(this@MeasureActivity, this@MeasureActivity, stateBinding) }
        this.lifecycleScope.launch { observeMeasureStateWhileResumed(this@MeasureActivity, stateBinding) }

        // Request code 111 is matched in onRequestPermissionsResult; when permission is already
        // granted, the model loads immediately.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.RECORD_AUDIO), 111
        ) else this.loadSpeechModel()

        val intent = Intent()
        intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
        // Request code 1200 is matched in onActivityResult, which creates the TextToSpeech or
        // opens the data installer.
        this.startActivityForResult(intent, 1200)

        val measureViewModel = this.viewModel
        val scope = measureViewModel.viewModelScope
        val dispatcher = measureViewModel.cxContextProvider.dispatcher
        // Runs MaxWoodIdFetcher in the view model scope on the io dispatcher, so it outlives a
        // configuration change, and its exceptions go to the attached handler.
        scope.launch(
            dispatcher + CoroutineExceptionHandler { _, e -> ViewUtils.publish(e) },
            block = { MaxWoodIdFetcher(measureViewModel).run() }
        )
    }

    /**
     * When the application already has a model, it is reused right away. Otherwise StorageService
     * unpacks the model from the language model's path into "model", and ModelReadyCallback takes
     * over; an unpack failure shows failed_to_init_recognizer.
     */
    fun loadSpeechModel() {
        val app = application as VoiceApp
        app.model?.let {
            val msg = this.getString(R.string.txt_init_model)
            Toaster.make(binding.root, msg).show()
            // Forced, so the message is kept in pendingSpeech if speech output is not ready yet,
            // which is likely this early because the engine is created only after the data check
            // returns.
            speakIfReady(msg, true)
            startRecognizer(it)
        } ?: StorageService.unpack(
            this,
            (languageModelLazy.value as LanguageModel).path,
            "model",
            ModelReadyCallback(0, app, this),
            { showMessageRes(R.string.failed_to_init_recognizer) }
        )
    }

    /**
     * Trace: with useAssistant off, nothing happens; with force true and ttsReady false, the
     * message is stored and not spoken; with ttsReady true, it is spoken with QUEUE_FLUSH, which
     * drops any utterance still queued.
     */
    fun speakIfReady(message: String, force: Boolean) {
        if (!this.viewModel.useAssistant.value) return
        if (force && !ttsReady) pendingSpeech = message
        if (!ttsReady) return
        tts?.speak(message, TextToSpeech.QUEUE_FLUSH, null, "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED")
        return
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1200) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The listener receives the engine's initialisation status; tts stays null when
                // the data check fails.
                tts = TextToSpeech(this.applicationContext, TtsInitListener(this, 0))
            } else {
                val installIntent = Intent()
                installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                startActivity(installIntent)
            }
        }
    }

    override fun onDestroy() {
        // The framework teardown and holder clear happen before the speech service and engine are
        // released.
        baseOnDestroy()
        val service = speechService
        if (service != null) {
            // The service is stopped before it is shut down.
            service.stop()
            speechService!!.shutdown()
        }
        tts?.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 111) {
            // An empty result array, which comes from an interrupted request, counts as denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadSpeechModel()
            } else {
                MeasureFormatter.showToast(this, R.string.txt_sound_not_initialize)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        this.speechService?.setPause(false)
    }

    override fun onPause() {
        super.onPause()
        this.speechService?.setPause(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.measure, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.showInfomation) {
            // Showing a dialog after state is saved would throw IllegalStateException, so the
            // dialog is skipped in that case.
            val manager = supportFragmentManager.takeIf {
                !it.isDestroyed && !it.isStateSaved
            }
            manager?.let {
                PostureFragment().show(it, "TipsDialog")
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun startRecognizer(model: Model) {
        try {
            // A blank grammar becomes null, so the recognizer is built without a grammar and
            // accepts free speech.
            val grammar = this.viewModel.grammar.value.takeIf { it.isNotBlank() }
            val recognizer = grammar?.let {
                Recognizer(model, AppConstants.sampleRate, it)
            } ?: Recognizer(model, AppConstants.sampleRate)
            val service = SpeechService(recognizer, AppConstants.sampleRate)
            this.speechService = service
            // The view model is the recognition listener, so recognised speech flows into it
            // rather than into the activity.
            service.startListening(this.viewModel)
        } catch (e: IOException) {
            // Only IOException is caught; it is published and also shown and spoken to the user.
            ViewUtils.publish(e)
            showMessageRes(R.string.failed_to_init_recognizer)
        }
    }

    fun saveMeasurement() {
        val woodIdEt = this.binding.woodIdEt
        // Nothing is saved without a wood id. An unparsable height becomes null, while an
        // unreadable diameter skips the save silently.
        val woodId = woodIdEt.getTextOrError() ?: return
        // Example: woodId "12", height "abc" and diameter "30" still save, with height null.
        val height = runCatching { this.binding.heightEt.text.toString().toDouble() }.getOrNull()
        val diameterEt = this.binding.diameterEt
        val diameter = diameterEt.getNonNegativeDouble()
        if (diameter != null) {
            // When a spinner has no selection, an empty string is passed instead of null.
            val species = this.binding.speciesSpinner.selectedItem?.toString().orEmpty()
            val quality = this.binding.qualitySpinner.selectedItem?.toString().orEmpty()
            val measureViewModel = this.viewModel
            val measureTime = (measureTimeLazy.value as Number).toLong()
            val measureId = measureIdLazy.value as String
            val scope = measureViewModel.viewModelScope
            val dispatcher = measureViewModel.cxContextProvider.dispatcher
            // Launched in the view model scope on its dispatcher, so the save continues across a
            // configuration change and its errors go to ErrorHandler.
            scope.launch(
                dispatcher + ErrorHandler(measureViewModel),
                block = { saveWood(
                    measureViewModel, measureId, woodId, height, diameter, species, measureTime, quality
                )
                }
            )
        }
    }

    /**
     * Not forced, so when speech output is not ready the text is only shown, and not kept for
     * later.
     */
    fun showMessage(q: String) {
        val activity = this
        Toaster.make(activity.binding.root, q).show()
        activity.speakIfReady(q, false)
    }

    fun showMessageRes(msgRes: Int) {
        val activity = this
        val q = activity.getString(msgRes)
        Toaster.make(activity.binding.root, q).show()
        activity.speakIfReady(q, false)
    }

}
