/*
 * Shows the info dialog and wires its close button to ClickHandler. The close_button lookup is
 * checked, so a layout without that view fails when the view is created rather than on a later
 * click.
 */
package app.dialog

import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.di.ClickHandler
import com.valtator.voicecaliper.R

class InfoFragment : BaseDialogFragment(R.layout.fragment_info) {
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = view as ConstraintLayout
        val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
        // findChildViewById searches only the root's descendants. A missing id raises
        // NullPointerException, with the resource name in package:id/name form.
        if (closeButton == null) {
            val resourceName = view.resources.getResourceName(R.id.close_button)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        closeButton.setOnClickListener(ClickHandler(this, 5))
    }
}
