package app.dialog

import android.view.View
import app.intent.IntentUtils
import app.model.Screen
import app.model.UpgradeLinks
import app.navigation.Navigator

/**
 * Mode 0 closes the premium dialog, mode 2 opens the sign-in screen; any other mode opens the
 * upgrade link.
 */
class UpgradeClickListener(private val owner: PremiumFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                owner.dismissAllowingStateLoss()
            }
            2 -> Navigator.navigate(owner.requireContext(), Screen.LOGIN)
            else -> {
                // requireContext throws if the dialog is already detached when tapped.
                val context = owner.requireContext()
                IntentUtils.openLink(context, UpgradeLinks.url)
            }
        }
    }

}
