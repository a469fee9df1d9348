/*
 * Dialog for one quality class. It fills the name field from the QualityClass argument and gives
 * each button a listener that acts on this fragment. The view bound as saveButton gets mode 1,
 * which takes the delete path in QualityDialogClickListener.
 */
package app.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.viewmodel.ManagedItemArgument
import app.caltevel.StandingWoodDao
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.db.QualityClass

class ManageQualityDialogFragment : BaseDialogFragment(R.layout.dialog_manage_estimate) {
    @Suppress("UNCHECKED_CAST")
    val quality = lazy(ManagedItemArgument(this, 7)) as Lazy<QualityClass>
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = StandingWoodDao.bind(view)
        (binding.nameInput as EditText).setText(quality.value.name)
        (binding.closeButton as ImageView).setOnClickListener(QualityDialogClickListener(this, 0))
        (binding.actionButton as Button).setOnClickListener(ActionClickListener(4, binding, this))
        (binding.saveButton as Button).setOnClickListener(QualityDialogClickListener(this, 1))
    }
}
