package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The views of the login screen (layout activity_login).
 */
class ActivityLoginBinding(
    val root: FrameLayout,
    val emailInput: TextInputEditText,
    val loginButton: Button,
    val loginTitle: TextView,
    val passwordInput: TextInputEditText,
    val passwordRepeatInput: TextInputEditText,
    val progressBar: ProgressBar,
    val repeatPasswordLayout: TextInputLayout,
    val switchModeButton: Button,
)
