/*
 * Runs the login screen once the user is past the splash screen. If the view model's session is
 * already logged in, it navigates to the main screen and finishes. Otherwise it inflates the login
 * layout, checks that every required child view exists, and builds the binding from them. It then
 * wires the two buttons and starts three collectors in lifecycleScope that update that binding.
 * The Hilt pieces share one lazily created ActivityComponentManager: baseOnCreate hands it the
 * creation extras, and onDestroy clears the saved-state holder it produced.
 */
package com.valtator.voicecaliper.ui.login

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
import com.valtator.voicecaliper.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.viewbinding.ViewBindings
import app.di.ActivityInjector
import app.di.ClickHandler
import app.dialog.ActionClickListener
import app.model.Screen
import app.navigation.Navigator
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import databinding.ActivityLoginBinding
import kotlinx.coroutines.launch
import loginflow.LoginErrorCollector
import loginflow.LoginLoadingCollector
import loginflow.LoginResultCollector
import loginflow.LoginViewModel

class LoginActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Assigned only in baseOnCreate, and only when the application is a component manager;
     * otherwise it stays null and onDestroy skips the clear.
     */
    var savedStateHolder: SavedStateHandleHolder? = null

    /**
     * Volatile so that the unlocked null check in componentManager sees a fully assigned reference
     * written by another thread.
     */
    @Volatile
    var componentHolder: ActivityComponentManager? = null

    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        // The listener runs once the activity gets a context, which happens inside super.onCreate,
        // so injection is done before onCreate reads viewModel.
        addOnContextAvailableListener(ActivityInjector(this, 2))
    }

    /**
     * Resolved lazily through defaultViewModelProviderFactory on first access, which is the
     * session check in onCreate, after baseOnCreate has run.
     */
    val viewModel: LoginViewModel by viewModels()

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Wraps the standard factory so view models requested here are built by the Hilt activity
     * factory rather than by reflection alone.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    // Creates the component holder once, guarded by componentLock.
    fun componentManager(): ActivityComponentManager {
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = ActivityComponentManager(this)
                }
            }
        }
        // Cannot be null here, because the checks above assign it before returning.
        return componentHolder!!
    }

    // Hands the creation extras to the saved state holder when the application provides components.
    fun baseOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHolder = holder
            // Extras are handed over only while the holder reports itself invalid, so a holder
            // that already has extras keeps them.
            if (holder.isInvalid()) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate inside baseOnCreate, so the splash screen is installed
        // before the activity's own creation runs.
        installSplashScreen()
        baseOnCreate(savedInstanceState)
        if (viewModel.session.isLoggedIn()) {
            Navigator.navigate(this, Screen.MAIN)
            finish()
        }
        // Inflated with no parent and without attaching; the root is attached later by
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // Looks up every bound view; the id of the first missing one is reported below.
        var id = R.id.email_input
        val emailInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.email_input)
        if (emailInput != null) {
            id = R.id.login_button
            val loginButton = ViewBindings.findChildViewById<Button>(view, R.id.login_button)
            if (loginButton != null) {
                id = R.id.login_container
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.login_container) != null) {
                    id = R.id.login_title
                    val loginTitle = ViewBindings.findChildViewById<TextView>(view, R.id.login_title)
                    if (loginTitle != null) {
                        id = R.id.password_input
                        val passwordInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.password_input)
                        if (passwordInput != null) {
                            id = R.id.password_repeat_input
                            val passwordRepeatInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.password_repeat_input)
                            if (passwordRepeatInput != null) {
                                id = R.id.progress_bar
                                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                                if (progressBar != null) {
                                    id = R.id.repeat_password_layout
                                    val repeatPasswordLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.repeat_password_layout)
                                    if (repeatPasswordLayout != null) {
                                        id = R.id.switch_mode_button
                                        val switchModeButton = ViewBindings.findChildViewById<Button>(view, R.id.switch_mode_button)
                                        if (switchModeButton != null) {
                                            // The layout root must be a FrameLayout, or this cast
                                            // throws ClassCastException.
                                            val root = view as FrameLayout
                                            val binding = ActivityLoginBinding(
                                                root, emailInput, loginButton, loginTitle, passwordInput, passwordRepeatInput,
                                                progressBar, repeatPasswordLayout, switchModeButton
                                            )
                                            setContentView(root)
                                            val actionBar = supportActionBar
                                            if (actionBar != null) {
                                                // The title string is resolved through the action
                                                // bar's themed context rather than the activity.
                                                actionBar.title = actionBar.themedContext.getString(R.string.login_title)
                                            }
                                            switchModeButton.setOnClickListener(ClickHandler(this, 9))
                                            // Each collector is tied to lifecycleScope, so all
                                            // three are cancelled when the activity is destroyed.
                                            lifecycleScope.launch(block = LoginLoadingCollector(this, this, binding))
                                            lifecycleScope.launch(block = LoginErrorCollector(this, this, binding))
                                            lifecycleScope.launch(block = LoginResultCollector(this, this, binding))
                                            loginButton.setOnClickListener(ActionClickListener(8, binding, this))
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
        // Reached only when a lookup above returned null; for example, a missing title view gives
        // a message ending in ":id/login_title", because id was set just before that lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Releases the saved-state holder after the framework teardown; when it was never set, nothing
     * is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        val holder = savedStateHolder
        if (holder != null) {
            holder.clear()
        }
    }

}
