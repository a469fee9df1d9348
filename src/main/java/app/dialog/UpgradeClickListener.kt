package app.dialog

import android.view.View
import app.intent.IntentUtils
import app.model.UpgradeLinks

/**
 * Mode 0 closes the premium dialog; any other mode opens the upgrade link.
 */
class UpgradeClickListener(private val owner: PremiumFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                owner.dismissAllowingStateLoss()
            }
            else -> {
                // requireContext throws if the dialog is already detached when tapped.
                val context = owner.requireContext()
                IntentUtils.openLink(context, UpgradeLinks.url)
            }
        }
    }

}
