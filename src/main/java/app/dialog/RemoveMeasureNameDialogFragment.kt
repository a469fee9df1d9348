/*
 * Shows a confirmation dialog naming the entry read from "ssid_key", and wires its close and clear
 * buttons to DialogClickListener with kinds 0 and 1. On attach it builds a Hilt context wrapper
 * once. In injectIfNecessary it pulls the SettingsStore from the parent of the fragment's
 * SubcomponentImpl into localStore, which the clear button's handler later uses.
 * generatedComponent lazily creates a single FragmentComponentManager under a lock, and getContext
 * and the layout inflater hand out the wrapped context.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import app.di.SubcomponentImpl
import app.model.SettingsStore
import app.wood.db.DialogRemoveItemBinding
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import com.valtator.voicecaliper.R

class RemoveMeasureNameDialogFragment : BaseDialogFragment(R.layout.dialog_remove_item) ,
    GeneratedComponentManager<Any> {
    /**
     * Lazy, so the arguments are read on first use; a missing bundle or key makes a !! throw.
     */
    val message: String by lazy { arguments!!.getString("ssid_key")!! }
    // Initialize this in onAttach.
    lateinit var localStore: SettingsStore
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogRemoveItemBinding.bind(view)
        binding.messageText.text = message
        // Kind 0 only closes; kind 1 removes message through localStore before closing.
        binding.closeIcon.setOnClickListener(DialogClickListener(this, 0))
        binding.clearButton.setOnClickListener(DialogClickListener(this, 1))
    }
    /**
     * Volatile so the double-checked lock in generatedComponent sees a manager that another thread
     * has set.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock: Any = Any()
    /**
     * Set once by initContextWrapper and then reused; getContext returns it.
     */
    @JvmField
    protected var contextWrapper: ContextWrapper? = null
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // A second attach must reach the same activity as the existing wrapper; the message text
        // is passed to checkState.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity
                ,"onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.",)
        initContextWrapper()
        injectIfNecessary()
    }

    /**
     * Both attach overloads build the wrapper and inject. The null check and hasInjected keep a
     * repeat call from redoing either step.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectIfNecessary()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated for this dialog get a context wrapped around this fragment.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun getContext(): Context? {
        // With no host context and the get-context fix enabled, this returns null instead of a
        // wrapper.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        // The default factory is wrapped by Hilt's before view models are made.
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Only the first call builds the wrapper and reads the flag; later calls leave both as they
     * are.
     */
    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    /**
     * localStore is assigned only here, so this must have run before a kind 1 click reaches
     * DialogClickListener.
     */
    protected open fun injectIfNecessary() {
        if (!hasInjected) {
            hasInjected = true

            // The component must be a SubcomponentImpl, or this cast throws.
            val castedComponent =  generatedComponent() as SubcomponentImpl
            // The store comes from a provider on the parent component, fetched with get() and cast
            // to SettingsStore.
            localStore = castedComponent.parent.localStore.get() as SettingsStore
        }
    }
    /**
     * The unlocked check skips the lock once the manager exists; the locked check stops two
     * threads from each creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Read by getContext; stays false until initContextWrapper runs.
     */
    private var disableGetContextFix = false

    /**
     * Guards injectIfNecessary so that localStore is assigned at most once per instance.
     */
    private var hasInjected = false
}
