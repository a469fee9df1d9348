package com.valtator.voicecaliper.ui.login

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.di.ActivityInjector
import app.di.ClickHandler
import components.GeneratedComponentProvider
import databinding.ActivityLoginBinding
import kotlinx.coroutines.launch
import loginflow.LoginErrorCollector
import loginflow.LoginLoadingCollector
import loginflow.LoginResultCollector
import loginflow.LoginViewModel
import managers.ActivityComponentHolder
import navigation.Navigator
import screens.Destination
import shared.BindingClickListener
import app.wood.db.DelegateHolder
import splashcompat.DelegateHolderV31
import support.BaseActivity
import support.SavedStateHolder
import support.ViewModelUtils
import views.ViewLookup

/**
 * Activity that redirects to the main screen when a session is already logged in, and otherwise
 * shows the login form.
 */
class LoginActivity : BaseActivity(), GeneratedComponentProvider {

    var savedStateHolder: SavedStateHolder? = null

    /**
     * Volatile so the unlocked null check in componentManager sees a holder that another thread
     * published under the lock.
     */
    @Volatile
    var componentHolder: ActivityComponentHolder? = null

    val componentLock = Any()

    var injected = false

    init {
        addOnContextAvailableListener(ActivityInjector(this, 2))
    }

    val viewModel: LoginViewModel by viewModels()

    override fun getGeneratedComponent(): Any = componentManager().component()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelUtils.activityFactory(this, super.getDefaultViewModelProviderFactory())

    // Creates the component holder once, guarded by componentLock.
    fun componentManager(): ActivityComponentHolder {
        // Double-checked locking: the outer check avoids taking the lock once the holder exists,
        // and the inner check stops two threads from each creating one.
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = ActivityComponentHolder(this as Activity)
                }
            }
        }
        return componentHolder!!
    }

    // Hands the creation extras to the saved state holder when the application provides components.
    fun baseOnCreate(savedInstanceState: Bundle?) {
        // The super call runs first, so the component holder and its saved state holder are only
        // read after the activity has been created.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentProvider) {
            val holder = componentManager().getSavedStateHolder()
            savedStateHolder = holder
            // Extras are only assigned while the holder reports itself invalid, so a holder that
            // survived a configuration change keeps its existing extras.
            if (holder.isInvalid()) {
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (if (Build.VERSION.SDK_INT >= 31) DelegateHolderV31(this) else DelegateHolder(this)).install()
        baseOnCreate(savedInstanceState)
        // finish() does not return from onCreate, so inflation and binding below still run for a
        // logged-in session. The activity simply closes right after.
        if (viewModel.session.isLoggedIn()) {
            Navigator.open(this, Destination.MAIN)
            finish()
        }
        val view = layoutInflater.inflate(2131427356, null, false)
        // Looks up every bound view; the id of the first missing one is reported below.
        var id = 2131230924
        val editText = ViewLookup.findChildById(view, 2131230924) as TextInputEditText?
        if (editText != null) {
            id = 2131231018
            val button = ViewLookup.findChildById(view, 2131231018) as Button?
            if (button != null) {
                id = 2131231019
                if ((ViewLookup.findChildById(view, 2131231019) as LinearLayout?) != null) {
                    id = 2131231060
                    val textView = ViewLookup.findChildById(view, 2131231060) as TextView?
                    if (textView != null) {
                        id = 2131231148
                        val editText2 = ViewLookup.findChildById(view, 2131231148) as TextInputEditText?
                        if (editText2 != null) {
                            id = 2131231149
                            val editText3 = ViewLookup.findChildById(view, 2131231149) as TextInputEditText?
                            if (editText3 != null) {
                                id = 2131231161
                                val progressBar = ViewLookup.findChildById(view, 2131231161) as ProgressBar?
                                if (progressBar != null) {
                                    id = 2131231175
                                    val textInputLayout = ViewLookup.findChildById(view, 2131231175) as TextInputLayout?
                                    if (textInputLayout != null) {
                                        id = 2131231268
                                        val button2 = ViewLookup.findChildById(view, 2131231268) as Button?
                                        if (button2 != null) {
                                            // The cast assumes the inflated layout root is a
                                            // FrameLayout. Any other root type throws
                                            // ClassCastException here.
                                            val root = view as FrameLayout
                                            val binding = ActivityLoginBinding(
                                                root, editText, button, textView, editText2, editText3,
                                                progressBar, textInputLayout, button2
                                            )
                                            setContentView(root)
                                            val actionBar = supportBar
                                            if (actionBar != null) {
                                                actionBar.setTitleText(actionBar.context.getString(2131886112))
                                            }
                                            button2.setOnClickListener(ClickHandler(this, 9))
                                            // All three collectors are tied to lifecycleScope, so
                                            // they are cancelled when the activity is destroyed.
                                            lifecycleScope.launch(block = LoginLoadingCollector(this, null, this, binding))
                                            lifecycleScope.launch(block = LoginErrorCollector(this, null, this, binding))
                                            lifecycleScope.launch(block = LoginResultCollector(this, null, this, binding))
                                            button.setOnClickListener(BindingClickListener(8, binding, this))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a required view lookup returned null, which makes a layout
        // that lacks an expected child fail fast.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Clearing the extras on destroy stops the saved state holder from keeping this activity's
     * creation extras after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val holder = savedStateHolder
        if (holder != null) {
            holder.extras = null
        }
    }

}
