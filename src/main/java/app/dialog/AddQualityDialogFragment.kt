package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.caltevel.QualityClassDao
import app.di.ClickHandler
import com.valtator.voicecaliper.R

/**
 * Shares install_header with AddSpeciesDialogFragment and differs in the listener codes:
 * ClickHandler 1 and ActionClickListener 0.
 */
class AddQualityDialogFragment : BaseDialogFragment(R.layout.install_header) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view must be the inflated install_header, or bind finds the wrong views.
        val binding = QualityClassDao.bind(view)
        (binding.holder as ImageView).setOnClickListener(ClickHandler(this, 1))
        // Kind 0 expects a QualityClassDao and this dialog, and adds the quality typed into the
        // binding's cache field.
        val actionListener = ActionClickListener(0, binding, this)
        (binding.callback as Button).setOnClickListener(actionListener)
    }
}
