package tuning

import android.view.View

/** [action] 0 selects the sample, any other value clears its phrase. */
class SampleClickListener(
    private val clickListener: (TuningIntent) -> Any?,
    private val sample: Sample,
    private val action: Int,
) : View.OnClickListener {

    /**
     * Any non-zero action clears and fails at once when the sample has no phrase.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 ->
                clickListener(Start(sample.id))
            else ->
                clickListener(ClearPhrase(sample.phrase!!))
        }
    }
}
