/*
 * Handles taps on a measure id row in the history list, using the HistoryFragment held by the
 * DelegateHolder. Kind 0 opens the measure, as a stack view when the app is a lying type and the
 * second tab is selected, and as a plain measure view otherwise. Any other kind opens a remove
 * dialog whose arguments carry the id and whether it is a stack measure.
 */
package app.home.measure

import android.os.Bundle
import android.view.View
import com.valtator.voicecaliper.ui.home.HistoryFragment
import app.model.MellaVex
import app.dialog.RemoveMeasureDialogFragment
import app.model.StackMellaVex
import app.navigation.Navigator
import app.util.MeasureFormatter
import app.wood.db.DelegateHolder

class MeasureItemClickListener: View.OnClickListener {
  val kind: Int
  val listener: DelegateHolder
  val measureId: String

  constructor(listener: DelegateHolder, measureId: String, kind: Int) : super() {
    this.kind = kind
    this.listener = listener
    this.measureId = measureId
  }

  override fun onClick(v: View) {
    when(kind) {
      0 -> {
        // listener.value must be a HistoryFragment, or the cast throws.
        val fragment = listener.value as HistoryFragment
        // Lying wood with the stack tab selected opens the stack preview
        if (fragment.viewModel.appType.isLying &&
          fragment.binding?.tabLayout?.getTabAt(1)?.isSelected!!) {

          Navigator.navigate(fragment.requireContext(), StackMellaVex(measureId))
        } else {
          Navigator.navigate(fragment.requireContext(), MellaVex(measureId))
        }
      }
      else -> {
        val fragment = listener.value as HistoryFragment
        val fragmentManager = fragment.parentFragmentManager
        // Non-lying apps always pass false; lying apps pass whether the stack tab is selected.
        val stackMeasure = if (fragment.viewModel.appType.isLying)
          fragment.binding?.tabLayout?.getTabAt(1)?.isSelected!! else false
        val bundle = Bundle()
        bundle.putString("id_key", measureId)
        bundle.putBoolean("stack_key", stackMeasure)
        val measureDialogFragment = RemoveMeasureDialogFragment()
        measureDialogFragment.setArguments(bundle)
        MeasureFormatter.showDialogInManager(fragmentManager, measureDialogFragment, "RemoveMeasureDialog")
      }
    }
  }
}
