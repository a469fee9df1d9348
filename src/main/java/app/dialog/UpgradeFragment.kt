/*
 * Shows the upgrade dialog with a code input. The close button goes to ClickHandler, and the
 * upgrade button goes to ActionClickListener, which receives the four views it uses bundled in a
 * DelegateHolder. As in the other Hilt-managed dialogs, onAttach wraps the context and fetches
 * UserRepository from the component's parent before the view exists. onViewCreated needs five
 * views and throws on the first one that is missing.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.account.UserRepository
import app.di.ClickHandler
import app.di.SubcomponentImpl
import app.util.MeasureFormatter
import app.wood.db.DelegateHolder
import com.valtator.voicecaliper.R
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

class UpgradeFragment : BaseDialogFragment(R.layout.fragment_upgrade), GeneratedComponentManager<Any> {
    /**
     * Set by injectIfNeeded on the first onAttach; access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registrationManager: UserRepository
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, (super.defaultViewModelProviderFactory))
    /**
     * Both onAttach overloads reach injectIfNeeded; this flag keeps the lookup to one per
     * instance.
     */
    private var injected = false

    /**
     * Taken from the Hilt flag when the wrapper is built. While it is false, getContext returns
     * null once the fragment's own context is null.
     */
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
     * Returns the Hilt-wrapped context. After detach it returns null unless the fix is disabled,
     * in which case the cached wrapper is returned.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initHiltContext()
        return hiltContext
    }

    /**
     * Builds the wrapper once, from the context of the first attach.
     */
    private fun initHiltContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectIfNeeded() {
        if (!injected) {
            injected = true
            // The cast fails if the component is not the fragment component.
            val component = generatedComponent()
            registrationManager = (component as SubcomponentImpl).parent.userRepository.get() as UserRepository
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initHiltContext()
        injectIfNeeded()
    }

    /**
     * Gives the inflater a Hilt-wrapped context, so views inflated here resolve against this
     * fragment's component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        val layoutInflaterContextWrapper = FragmentComponentManager.createContextWrapper(layoutInflater, this)
        return layoutInflater.cloneInContext(layoutInflaterContextWrapper)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // missingId names the view whose lookup failed. For example, a found sign_in_now_button
        // and close_button but no code_input reports code_input.
        var missingId = R.id.sign_in_now_button
        // sign_in_now_button only has to be present; its absence still throws below.
        if (ViewBindings.findChildViewById<View>(view, R.id.sign_in_now_button) != null) {
            val root = view as ConstraintLayout
            missingId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
            if (closeButton != null) {
                missingId = R.id.code_input
                val codeInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.code_input)
                if (codeInput != null) {
                    missingId = R.id.upgrade_now_button
                    val upgradeNowButton = ViewBindings.findChildViewById<Button>(view, R.id.upgrade_now_button)
                    if (upgradeNowButton != null) {
                        missingId = R.id.learn_more_textview
                        val learnMoreTextview = ViewBindings.findChildViewById<TextView>(view, R.id.learn_more_textview)
                        if (learnMoreTextview != null) {
                            // Groups the views ActionClickListener needs, including codeInput, so
                            // the listener can read the entered code on click.
                            val binding = DelegateHolder(closeButton, codeInput, upgradeNowButton, learnMoreTextview)
                            val learnMoreFeatureLabel = getString(R.string.upgrade_info)
                            MeasureFormatter.setTextWithEmailHighlight(learnMoreTextview, learnMoreFeatureLabel)
                            closeButton.setOnClickListener(ClickHandler(this, 3))
                            upgradeNowButton.setOnClickListener(ActionClickListener(3, binding, this))
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * IllegalStateException if the cached wrapper points at a different activity; the wrapper from
     * the first attach is never replaced.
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
        injectIfNeeded()
    }

}
