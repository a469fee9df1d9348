/*
 * Shows the text from the message_key argument through MeasureFormatter.setTextWithEmailHighlight
 * and closes on either of its two buttons via MessageDismissClickListener.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import app.util.MeasureFormatter
import app.caltevel.DialogMessageBinding
import com.valtator.voicecaliper.R

class MessageDialogFragment : BaseDialogFragment(R.layout.dialog_message) {

    /**
     * The "message_key" argument, read once on first access; a missing one reads as empty.
     */
    private val message: String by lazy { requireArguments().getString("message_key").orEmpty() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding: DialogMessageBinding = DialogMessageBinding.bind(view)
        // The first read runs the lazy, whose requireArguments throws if the fragment was created
        // without arguments.
        val msg = message
        MeasureFormatter.setTextWithEmailHighlight(binding.message, msg)
        binding.actionClose.setOnClickListener(MessageDismissClickListener(this, 0))
        binding.actionOk.setOnClickListener(MessageDismissClickListener(this, 1))
    }
}
