/*
 * Shows the premium dialog and adapts it to sign-in state. When UserRepository reports a logged-in
 * user, the upgrade button, sign-in button and login text are all hidden; otherwise all three are
 * shown. The repository comes from the parent of the Hilt component during onAttach, so it is set
 * before onViewCreated reads it. Clicks go to UpgradeClickListener: mode 0 dismisses, mode 1 opens
 * the upgrade link and mode 2 opens the login screen.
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
import app.di.SubcomponentImpl
import app.util.MeasureFormatter
import com.valtator.voicecaliper.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

class PremiumFragment : BaseDialogFragment(R.layout.fragment_premium), GeneratedComponentManager<Any> {
    /**
     * Assigned by injectIfNeeded; a read before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registrationManager: UserRepository
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, (super.defaultViewModelProviderFactory))
    /**
     * Both onAttach overloads call injectIfNeeded; this flag limits the repository lookup to once
     * per instance.
     */
    private var injected = false

    /**
     * Taken from the Hilt flag when the wrapper is first built. While it is false, getContext
     * returns null whenever the fragment's own context is null.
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
     * Returns the Hilt wrapper rather than the raw context, and null after detach unless the fix
     * is disabled.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initHiltContext()
        return hiltContext
    }

    /**
     * Only the first call builds the wrapper, so later attaches reuse the first context.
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
            val component = generatedComponent()
            // Both casts throw ClassCastException if the component or the provided object has
            // another type.
            registrationManager = (component as SubcomponentImpl).parent.userRepository.get() as UserRepository
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initHiltContext()
        injectIfNeeded()
    }

    /**
     * Inflation goes through a clone whose context is Hilt-wrapped, so inflated views can resolve
     * this fragment's component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        val layoutInflaterContextWrapper = FragmentComponentManager.createContextWrapper(layoutInflater, this)
        return layoutInflater.cloneInContext(layoutInflaterContextWrapper)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup updates missingId before it runs. For example, if every view but
        // login_textview is found, the exception names login_textview.
        var missingId = R.id.sign_in_now_button
        val signInNowButton = ViewBindings.findChildViewById<View>(view, R.id.sign_in_now_button)
        if (signInNowButton != null) {
            val root = view as ConstraintLayout
            missingId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
            if (closeButton != null) {
                missingId = R.id.upgrade_now_button
                val upgradeNowButton = ViewBindings.findChildViewById<Button>(view, R.id.upgrade_now_button)
                if (upgradeNowButton != null) {
                    missingId = R.id.login_textview
                    val loginTextview = ViewBindings.findChildViewById<TextView>(view, R.id.login_textview)
                    if (loginTextview != null) {
                        missingId = R.id.premium_info_textview
                        val learnMoreTextview = ViewBindings.findChildViewById<TextView>(view, R.id.premium_info_textview)
                        if (learnMoreTextview != null) {
                            closeButton.setOnClickListener(UpgradeClickListener(this, 0))
                            val learnMoreFeatureLabel = getString(R.string.upgrade_info)
                            MeasureFormatter.setTextWithEmailHighlight(learnMoreTextview, learnMoreFeatureLabel)
                            // Read once per view creation, so a sign-in while the dialog is
                            // showing changes no visibility until the view is recreated.
                            val isLoggedIn = registrationManager.isLoggedIn()
                            upgradeNowButton.setVisibility(if (isLoggedIn) android.view.View.GONE else android.view.View.VISIBLE)
                            signInNowButton.setVisibility(if (isLoggedIn) android.view.View.GONE else android.view.View.VISIBLE)
                            loginTextview.setVisibility(if (isLoggedIn) android.view.View.GONE else android.view.View.VISIBLE)
                            // Mode 1 falls to UpgradeClickListener's else branch, which opens
                            // UpgradeLinks.url.
                            upgradeNowButton.setOnClickListener(UpgradeClickListener(this, 1))
                            signInNowButton.setOnClickListener(UpgradeClickListener(this, 2))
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
     * Throws IllegalStateException when the cached wrapper's activity differs from this one,
     * because the wrapper is never rebuilt.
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
