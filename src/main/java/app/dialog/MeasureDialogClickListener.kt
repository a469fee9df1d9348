/*
 * Kind 0 just dismisses the measure dialog; any other kind first asks its view model to remove the
 * measure, then dismisses it.
 */
package app.dialog

import android.view.View

class MeasureDialogClickListener(
    private val owner: RemoveMeasureDialogFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> owner.dismissAllowingStateLoss()
            else -> owner.run {
                viewModel.removeMeasure(measureId , stack )
                dismissAllowingStateLoss()
            }
        }
    }
}
