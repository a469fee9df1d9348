package app.dialog

import android.os.Bundle
import android.view.View
import app.measure.MeasureFormatter
import app.caltevel.MachineColorsBinding
import com.valtator.voicecaliper.R

class MessageDialogFragment : BaseDialogFragment(R.layout.dialog_message) {

    /**
     * The message is evaluated once on first access and then reused for this fragment instance.
     */
    private val message: String by lazy { "" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding: MachineColorsBinding = MachineColorsBinding.bind(view)
        val msg = message
        // Formatting and display of the text are left to MeasureFormatter, which writes into the
        // bound view.
        MeasureFormatter.showMessage(binding.message, msg)
        binding.actionClose.setOnClickListener(DismissClickListener2(this, 0))
        binding.actionOk.setOnClickListener(DismissClickListener2(this, 1))
    }
}
