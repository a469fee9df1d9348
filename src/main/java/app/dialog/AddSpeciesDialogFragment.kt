/*
 * Shows a dialog whose label reads the dialog_info string, wiring its close button to a
 * ClickHandler and its OK button to an ActionClickListener.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import app.di.ClickHandler
import app.caltevel.QualityClassDao
import com.valtator.voicecaliper.R

class AddSpeciesDialogFragment : BaseDialogFragment(R.layout.install_header) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = QualityClassDao.bind(view)
        binding.recordLabel.text = getString(R.string.dialog_info)
        binding.actionClose.setOnClickListener(ClickHandler(this, 2))
        // Only the OK handler is also given the binding.
        binding.actionOk.setOnClickListener(ActionClickListener(1, binding, this))
    }
}
