/*
 * Supplies one activity dependency picked by id: 0 inflates the binding, 1 reads the language
 * extra as a LanguageModel, and any other id reads the phrase extra.
 */
package tuning

import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import com.valtator.voicecaliper.databinding.ActivityTuningBinding

class TuningActivityProvider(
    private val id: Int,
    private val activity: TuningActivity,
) : () -> Any {

    override fun invoke(): Any = when (id) {
        0 ->
            ActivityTuningBinding.inflate(activity.layoutInflater)
        // Throws when extras or the key are missing, or when no LanguageModel has that name.
        1 ->
            activity.intent.extras!!
                    .getString(
                        "language_key"
                    )!!
                    .let { name ->
                        LanguageModel.valueOf(name)
                    }
        else ->
            activity.intent.getStringExtra("phrase_key")!!
    }
}
