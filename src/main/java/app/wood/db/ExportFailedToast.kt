package app.wood.db

import android.app.Activity
import android.widget.Toast
import com.valtator.voicecaliper.R

/**
 * Run on the UI thread by ErrorHandler after a CSV export of the wood (kind 7) or stack (kind 8)
 * preview failed: tells the user.
 */
class ExportFailedToast(private val activity: Activity, private val kind: Int) : Runnable {
    /**
     * Runs as a Runnable so that ErrorHandler can post it to the UI thread, where toasts are
     * shown.
     */
    override fun run() = Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_SHORT).show()
}
