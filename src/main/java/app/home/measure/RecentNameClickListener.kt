/*
 * Handles the icons of a recent-name row through the adapter's MeasureActionHandler. Kinds 0 and 1
 * both remove the id, and any other kind shows a message dialog, with the id as its message, in
 * the parent fragment manager of the handler's owner.
 */
package app.home.measure

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.dialog.MessageDialogFragment
import app.util.MeasureFormatter
import app.wood.db.MeasureActionHandler
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class RecentNameClickListener: View.OnClickListener {
  val kind: Int
  val adapter: HistoryAdapter
  val measureId: String

  constructor(adapter: HistoryAdapter, measureId: String, kind: Int) : super() {
    this.kind = kind
    this.adapter = adapter
    this.measureId = measureId
  }

  override fun onClick(v: View) {
    when(kind) {
      0 -> {
        (adapter.listener as MeasureActionHandler).removeMeasureId(measureId!!)
      }
      1 -> {
        (adapter.listener as MeasureActionHandler).removeMeasureId(measureId!!)
      }
      else -> {
        val measureId: String = measureId!!
        // The adapter must have been built in mode 1, or this cast throws.
        val handler: MeasureActionHandler = adapter.listener as MeasureActionHandler
        // handler.owner must be a HomeMeasureFragment.
        val fragmentManager: FragmentManager = (handler.owner as HomeMeasureFragment).getParentFragmentManager()
        val bundle = Bundle()
        bundle.putString("message_key", measureId)
        val dialog = MessageDialogFragment()
        dialog.setArguments(bundle)
        MeasureFormatter.showDialogInManager(fragmentManager, dialog, "RemoveIdTipDialog")
      }
    }
  }
}
