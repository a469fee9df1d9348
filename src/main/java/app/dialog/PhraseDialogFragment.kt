package app.dialog

import android.os.Bundle
import android.view.View
import app.caltevel.FragmentPhraseDialogBinding
import com.valtator.voicecaliper.R

class PhraseDialogFragment : BaseDialogFragment(R.layout.fragment_phrase_dialog) {

    /**
     * The phrase (argument phrase_key) is read once on first access and then stays fixed for this
     * fragment instance.
     */
    val phrase: String by lazy { requireArguments().getString("phrase_key")!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding: FragmentPhraseDialogBinding = FragmentPhraseDialogBinding.bind(view)
        binding.phraseLabel.text = phrase
        // Indexes 0, 1 and 2 map to close, confirm and remove in PhraseActionListener.
        binding.actionClose.setOnClickListener(PhraseActionListener(this, 0))
        binding.actionOk.setOnClickListener(PhraseActionListener(this, 1))
        binding.actionRemove.setOnClickListener(PhraseActionListener(this, 2))
    }
}
