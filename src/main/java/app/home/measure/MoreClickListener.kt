/*
 * Handles clicks on the More screen's entries, with the effect chosen by the action code fixed at
 * construction: sign-out then login, the upgrade dialog, a mail chooser, the privacy page,
 * text-to-speech settings, or the help, settings and about screens. Any code other than 0 to 6
 * falls through to the about screen.
 */
package app.home.measure

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import app.dialog.UpgradeFragment
import app.model.Screen
import app.navigation.Navigator
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.ui.home.MoreFragment

class MoreClickListener(
    private val fragment: MoreFragment,
    private val action: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (action) {
            // Signs out before navigating to login, then finishes the current activity.
            0 -> {
                val viewModel = fragment.viewModel.value
                viewModel.registrationManager.signOut()
                Navigator.navigate(fragment.requireContext(), Screen.LOGIN)
                fragment.requireActivity().finish()
            }

            1 -> {
                // The dialog is shown only while the manager is neither destroyed nor past saving
                // its state, since show would throw then; otherwise the click does nothing.
                fragment.parentFragmentManager
                    .takeIf { !it.isDestroyed && !it.isStateSaved }
                    ?.let { UpgradeFragment().show(it, "UpgradeDialog") }
            }

            2 -> {
                val context = fragment.requireActivity()
                val subject = "VoiceCaliper - " + fragment.getString(R.string.more_mail_subject)
                val intent = Intent("android.intent.action.SEND")
                intent.type = "message/rfc822"
                intent.putExtra("android.intent.extra.EMAIL", arrayOf("info@vendor.example"))
                intent.putExtra("android.intent.extra.SUBJECT", subject)
                // If no activity can be started, ActivityNotFoundException is caught and a short
                // toast is shown instead.
                try {
                    context.startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, R.string.more_no_mail_app, Toast.LENGTH_SHORT).show()
                }
            }

            3 -> {
                val intent = android.content.Intent(
                    android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://vendor.example/privacy-policy/")
                )
                fragment.startActivity(intent)
            }

            4 -> {
                val intent = android.content.Intent()
                // Opens the system text-to-speech settings by its action string, in a new task.
                intent.action = "com.android.settings.TTS_SETTINGS"
                intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }

            5 -> {
                Navigator.navigate(fragment.requireActivity(), Screen.HELP)
            }

            6 -> {
                Navigator.navigate(fragment.requireActivity(), Screen.SETTINGS)
            }

            else -> {
                Navigator.navigate(fragment.requireActivity(), Screen.ABOUT)
            }
        }
    }
}
