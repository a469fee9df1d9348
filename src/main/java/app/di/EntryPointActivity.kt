/*
 * Gives activities Hilt injection by hand. A lazily made ActivityComponentManager supplies the
 * component and the view-model factory. An ActivityInjector, registered at construction with the
 * subclass's injectorIndex, runs once the activity gets its context.
 */
package app.di

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The hand-written Hilt activity pattern of LoginActivity and MeasureActivity, shared by the
 * activities marked @AndroidEntryPoint; injectorIndex selects their case in ActivityInjector.
 */
open class EntryPointActivity(injectorIndex: Int) : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { ActivityComponentManager(this) }

    private var savedStateHolder: SavedStateHandleHolder? = null

    @JvmField
    var injected = false

    init {
        // Registering in init puts the listener in place before onCreate, which is where
        // context-available listeners are dispatched.
        addOnContextAvailableListener(ActivityInjector(this, injectorIndex))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedStateHolder = componentManager.savedStateHandleHolder.also {
            // This runs after super.onCreate. An invalid holder is given the activity's default
            // creation extras before any view model reads them.
            if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the holder set in onCreate. If onCreate never ran, the holder stays null and
        // nothing is cleared.
        savedStateHolder?.clear()
    }
}
