/*
 * Shows a confirmation dialog naming a measure id taken from the arguments, and wires its close
 * and clear buttons to MeasureDialogClickListener with kinds 0 and 1. The rest ties the fragment
 * into Hilt by hand. onAttach builds a context wrapper once and runs injection once.
 * generatedComponent lazily creates a single FragmentComponentManager. getContext and the layout
 * inflater hand out the wrapped context.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import app.di.SubcomponentImpl
import app.wood.db.DialogRemoveItemBinding
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import com.valtator.voicecaliper.R

class RemoveMeasureDialogFragment : BaseDialogFragment(R.layout.dialog_remove_item),
    GeneratedComponentManager<Any> {
    /**
     * Read lazily on first access, so the arguments must hold "id_key" by then; a missing bundle
     * or key throws.
     */
    val measureId: String by lazy { requireArguments().getString("id_key")!! }
    /**
     * A missing "stack_key" reads as false.
     */
    val stack: Boolean by lazy { requireArguments().getBoolean("stack_key") }
    /**
     * Created through defaultViewModelProviderFactory below, so it comes from the Hilt-wrapped
     * factory.
     */
    val viewModel: RemoveMeasureViewModel by viewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogRemoveItemBinding.bind(view)
        binding.messageText.text = measureId
        // Kind 0 only closes; kind 1 removes the measure, then closes.
        binding.closeIcon.setOnClickListener(MeasureDialogClickListener(this, 0))
        binding.clearButton.setOnClickListener(MeasureDialogClickListener(this, 1))
    }
    /**
     * Volatile so the double-checked lock in generatedComponent sees a manager that another thread
     * has set.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock: Any = Any()
    @JvmField
    protected var contextWrapper: ContextWrapper? = null
    /**
     * Set once by initContextWrapper and then reused; getContext returns it.
     */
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
        // Views inflated for this dialog get a context wrapped around this fragment instead of the
        // plain host context.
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
     * Only the first call builds the wrapper and reads the flag. Later calls keep both, so the
     * flag reflects the context seen on that first call.
     */
    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    /**
     * hasInjected makes the body run once per instance, even though both onAttach overloads call
     * this.
     */
    protected open fun injectIfNecessary() {
        if (!hasInjected) {
            hasInjected = true

            // Nothing to inject; only the component's type is checked.
            (generatedComponent() as SubcomponentImpl).javaClass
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
    private var hasInjected = false
}
