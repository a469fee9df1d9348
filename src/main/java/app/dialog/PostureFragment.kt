/*
 * Shows an instruction dialog whose text depends on the injected AppType: standing mode gets the
 * standing instruction, and any other mode gets the sampling one. The fragment resolves its own
 * Hilt component. onAttach builds the wrapped context and takes AppType from the component's
 * parent, and only after that can onViewCreated read appType. getContext, the layout inflater and
 * the view-model factory all go through the same component, so views and view models made for this
 * fragment see Hilt's context.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.di.AppContainer
import app.di.ClickHandler
import app.di.SubcomponentImpl
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.AppType
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

class PostureFragment : BaseDialogFragment(R.layout.fragment_posture_dialog), GeneratedComponentManager<Any> {
    /**
     * Assigned once in onAttach and read in onViewCreated; any read before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appType: AppType
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, (super.defaultViewModelProviderFactory))
    /**
     * Whichever onAttach overload runs first does the lookup; the flag makes later calls skip it.
     */
    private var injected = false

    private var disableGetContextFix = false
    private var hiltContext: ContextWrapper? = null
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Example: after detach super.getContext() is null, so with the fix enabled the result is
     * null. With the fix disabled, the cached wrapper is returned instead.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initHiltContext()
        return hiltContext
    }

    /**
     * Builds the wrapper only on the first call, so it keeps the context from the first attach.
     */
    private fun initHiltContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initHiltContext()
        if (!injected) {
            injected = true
            val component = generatedComponent() as SubcomponentImpl
            appType = AppContainer.getAppType(component.parent)
        }
    }

    /**
     * Clones the inflater with a Hilt-wrapped context, so views inflated for this fragment resolve
     * against its component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        val layoutInflaterContextWrapper = FragmentComponentManager.createContextWrapper(layoutInflater, this)
        return layoutInflater.cloneInContext(layoutInflaterContextWrapper)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // missingId tracks each lookup, so the exception names the first absent view. For example,
        // a found posture_textview with no close_button reports close_button.
        var missingId = R.id.posture_textview
        val postureTextview = ViewBindings.findChildViewById<TextView>(view, R.id.posture_textview)
        if (postureTextview != null) {
            val root = view as ConstraintLayout
            missingId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
            if (closeButton != null) {
                postureTextview.setText(
                    getString(
                        if (appType.isStanding) R.string.qs_measure_standing_instruction
                        else R.string.qs_measure_sampling_instruction
                    )
                )
                closeButton.setOnClickListener(ClickHandler(this, 4))
                return
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * checkState throws IllegalStateException if the cached wrapper belongs to another activity.
     * initHiltContext never rebuilds the wrapper, so it would keep the first activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val hiltContext = hiltContext
        val isSameContext = hiltContext == null || FragmentComponentManager.findActivity(hiltContext) === activity
        Preconditions.checkState(
            isSameContext,
            "onAttach called multiple times with different Context! Hilt Fragments " +
                    "should not be retained."
        )
        initHiltContext()
        if (!injected) {
            injected = true
            val component = generatedComponent() as SubcomponentImpl
            appType = AppContainer.getAppType(component.parent)
        }
    }

}
