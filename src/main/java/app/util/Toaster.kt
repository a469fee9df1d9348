package app.util

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** The measuring screens' messages: a short Snackbar on the screen's root view. */
object Toaster {
    /**
     * Only the short duration is used. The returned Snackbar is not shown yet, so the caller must
     * call show().
     */
    fun make(view: View, text: CharSequence): Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
}

/** Shows the message as a toast and closes the screen, which cannot work without what failed. */
fun Activity.showErrorAndExit(messageRes: Int) {
    MeasureFormatter.showToast(this, messageRes)
    // The toast comes first because it stays on screen after the activity has finished.
    finish()
}
