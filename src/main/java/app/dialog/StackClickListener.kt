package app.dialog

import android.view.View
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity

class StackClickListener(
    val fragment: StackDetailFragment,
    val action: Int
) : View.OnClickListener {
    /**
     * Action 0 only closes the dialog; any other value runs the stack action and then closes it.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.dismissAllowingStateLoss()
            }
            else -> {
                // Both casts throw if the dialog is hosted by any activity other than
                // MellaVexStackActivity.
                val actions = fragment.requireActivity() as StackSelectionActions
                val stack = fragment.getStack()

                // The hosting activity's view model runs the action for this stack
                (actions as MellaVexStackActivity).viewModel.onStackAction(stack)
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
