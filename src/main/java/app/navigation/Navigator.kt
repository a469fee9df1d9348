/*
 * Maps a destination to the activity that shows it and starts that activity from the given
 * context, adding the intent extras the screen reads. Screen constants are matched one by one, and
 * destinations carrying data are matched by their type. Help and About return early without
 * starting anything. A destination that matches no case does nothing.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.dialog.PostureFragment
import app.model.Measure
import app.model.Destination
import app.model.MellaVex
import app.model.Screen
import app.model.StackMeasure
import app.model.StackMellaVex
import app.model.Tuning
import com.valtator.voicecaliper.MainActivity
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.SetupActivity
import com.valtator.voicecaliper.ui.login.LoginActivity
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity
import com.valtator.voicecaliper.ui.tuning.TuningActivity

/**
 * Opens the screen of an item, with the extras that screen reads.
 */
object Navigator {
    fun navigate(context: Context, item: Destination) {
        // The Screen cases compare with equals, which Screen leaves as identity, so only the
        // shared constants match them.
        val intent = when (item) {
            Screen.MAIN -> Intent(context, MainActivity::class.java)
            Screen.LOGIN -> Intent(context, LoginActivity::class.java)
            // In the cases below, Measure and StackMeasure send measure_id and measure_time. The
            // two preview screens send only measure_id, and Tuning sends its phrase and the name
            // of its languageModel.
            Screen.SETTINGS -> Intent(context, SetupActivity::class.java)
            is Measure -> Intent(context, MeasureActivity::class.java)
                .putExtra("measure_id", item.measureId).putExtra("measure_time", item.measureTimestamp)
            is StackMeasure -> Intent(context, MeasureStackActivity::class.java)
                .putExtra("measure_id", item.measureId).putExtra("measure_time", item.measureTimestamp)
            is MellaVex -> Intent(context, MellaVexActivity::class.java).putExtra("measure_id", item.measureId)
            is StackMellaVex -> Intent(context, MellaVexStackActivity::class.java).putExtra("measure_id", item.measureId)
            is Tuning -> Intent(context, TuningActivity::class.java)
                .putExtra("phrase_key", item.phrase).putExtra("language_key", item.languageModel.name)
            // Help and About name no screen of their own: over the main screen, Help shows the
            // measuring tips and About the app's name with the More tab's version label.
            Screen.HELP -> return PostureFragment().show((context as FragmentActivity).supportFragmentManager, "TipsDialog")
            Screen.ABOUT -> {
                // About requires context to be an Activity whose current layout holds version_tv,
                // since the dialog's message is that view's text.
                AlertDialog.Builder(context).setTitle(R.string.app_name)
                    .setMessage((context as Activity).findViewById<TextView>(R.id.version_tv).text).show()
                return
            }
            else -> return
        }
        // No intent flags are added, so context must be able to start an activity as it is, as an
        // Activity can.
        context.startActivity(intent)
    }
}
