/*
 * Adapter whose mode is fixed at construction: it shows quality classes, custom species or tuning
 * samples from one untyped list, and sends every click to the DispatchLambda. Items are cast to
 * the mode's type when bound, so the list must hold only that type or a ClassCastException
 * follows. Stable ids are on only in sample mode, keyed by each Sample's id.
 */
package app.quality

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemQualityBinding
import app.databinding.ItemSampleBinding
import app.species.SpeciesViewHolder
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import regex.DispatchLambda
import tuning.Sample
import tuning.SampleClickListener
import tuning.SampleViewHolder

// viewType: 0 = quality classes, 1 = custom species, 2 = samples
class QualityAdapter(
    val clickListener: DispatchLambda,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Any>()

    init {
        // Set in init because RecyclerView throws if stable ids change after an observer is
        // registered.
        setHasStableIds(viewType == 2)
    }

    /** Samples mode: shows the five sample slots of the tuning screen. */
    fun setSamples(samples: List<Any>) {
        items.clear()
        items.addAll(samples)
        // Redraws every row. In sample mode, stable ids let RecyclerView match existing views to
        // samples by id.
        notifyDataSetChanged()
    }

    override fun getItemCount() = when (viewType) {
        0 -> items.size
        1 -> items.size
        else -> items.size
    }

    override fun getItemId(position: Int) = when (viewType) {
        // Sample ids must be unique for stable-id matching to work.
        2 -> (items[position] as Sample).id.toLong()
        else -> super.getItemId(position)
    }

    /**
     * Uses the adapter's own mode, not the per-row viewType argument. getItemViewType is not
     * overridden here, so every holder in one adapter is the same kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (this.viewType) {
        0 -> {
            QualityViewHolder(
                binding = ItemQualityBinding.inflate(
                    /* inflater = */ LayoutInflater.from(parent.context),
                    /* root = */ parent, /* attachToRoot = */ false
                )
            )
        }
        1 -> {
            SpeciesViewHolder(
                binding = ItemQualityBinding.inflate(
                    /* inflater = */ LayoutInflater.from(parent.context),
                    /* root = */ parent, /* attachToRoot = */ false
                )
            )
        }
        else -> {
            SampleViewHolder(
                ItemSampleBinding.inflate(
                    /* inflater = */ LayoutInflater.from(parent.context), /* root = */ parent, /* attachToRoot = */
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> with((holder as QualityViewHolder)) {
                val item = items[position] as QualityClass
                binding.apply {
                    root.text = item.name

                    root.setOnClickListener {
                        // The clicked QualityClass itself is dispatched.
                        clickListener(item)
                    }
                }
            }
            1 -> with((holder as SpeciesViewHolder)) {
                val item = items[position] as CustomSpecies
                binding.apply {
                    root.text = item.name

                    root.setOnClickListener {
                        clickListener(item)
                    }
                }
            }
            else -> with((holder as SampleViewHolder)) {
                val item = items[position] as Sample
                binding.apply {
                    root.apply {
                        // A sample that is not ready is disabled and drawn at 40% opacity; the
                        // activated state follows `started`.
                        isEnabled = item.ready
                        alpha = if (item.ready) 1f else .4f
                        isActivated = item.started

                        // The row is tappable only when it is ready and has no phrase yet.
                        // Otherwise the listener is cleared, so a recycled view does not keep the
                        // previous sample's click.
                        if (!item.hasPhrase && item.ready) {
                            setOnClickListener(SampleClickListener(clickListener, item, 0))
                        } else {
                            setOnClickListener(null)
                        }
                    }

                    progress.apply {
                        visibility = if (item.started) View.VISIBLE else View.GONE
                    }

                    // Title numbers start at one: id 0 shows as sample 1.
                    titleText.text =
                        root.context.getString(R.string.samples_title, item.id + 1)

                    // update result
                    resultImg.apply {
                        // The result image and the clear button are both shown exactly when
                        // hasPhrase is true.
                        visibility = if (item.hasPhrase) View.VISIBLE else View.GONE
                    }

                    clearBtn.apply {
                        visibility = if (item.hasPhrase) View.VISIBLE else View.GONE
                    }

                    // The clear listener depends on phrase being non-null, not on hasPhrase. It
                    // passes 1 where the row tap passes 0, so the two clicks differ in that
                    // argument.
                    item.phrase?.let { phrase ->
                        clearBtn.setOnClickListener(
                            SampleClickListener(clickListener, item, 1)
                        )
                        phraseText.text = phrase
                    } ?: run {
                        // Cleared so a recycled holder does not keep the clear action of the
                        // sample it showed before.
                        clearBtn.setOnClickListener(null)
                        phraseText.setText(R.string.phrase_record)
                    }
                }
            }
        }
    }
}
