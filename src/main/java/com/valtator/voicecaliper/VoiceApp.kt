package com.valtator.voicecaliper

import android.app.Application
import app.di.AppContainer
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import org.vosk.Model

/**
 * The application: holds the app component, built on first use, and the loaded speech model,
 * which the measuring and tuning screens share.
 */
class VoiceApp : Application(), GeneratedComponentManager<Any> {
    /**
     * The lambda runs on the first generatedComponent() call, and later calls return that same
     * component.
     */
    private val componentManager = ApplicationComponentManager { AppContainer(ApplicationContextModule(this)) }

    /**
     * Null until a screen loads a model, and set back to null when the language changes in setup.
     */
    var model: Model? = null

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
