/*
 * Dialog for one custom species, built on the same layout as the quality dialog. It fills the name
 * from the CustomSpecies argument and wires the close, action and saveButton views. The saveButton
 * view uses mode 1, the delete path of SpeciesDialogClickListener.
 */
package app.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.viewmodel.ManagedItemArgument
import app.caltevel.StandingWoodDao
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.db.CustomSpecies

class ManageSpeciesDialogFragment : BaseDialogFragment(R.layout.dialog_manage_estimate) {
    @Suppress("UNCHECKED_CAST")
    val species = lazy(ManagedItemArgument(this, 8)) as Lazy<CustomSpecies>
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = StandingWoodDao.bind(view)
        (binding.titleView as TextView).setText(getString(R.string.qs_manage_species_title))
        (binding.nameInput as EditText).setText(species.value.name)
        (binding.closeButton as ImageView).setOnClickListener(SpeciesDialogClickListener(this, 0))
        (binding.actionButton as Button).setOnClickListener(ActionClickListener(5, binding, this))
        (binding.saveButton as Button).setOnClickListener(SpeciesDialogClickListener(this, 1))
    }
}
