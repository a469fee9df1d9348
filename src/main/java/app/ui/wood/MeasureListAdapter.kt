/*
 * Drives one RecyclerView in one of two modes fixed by the constructor: a wood list that binds
 * Wood rows into WoodViewHolder, or a phrase list of section headers and phrases. Every override
 * branches on kind and casts the shared fields typeOrListener, listenerOrRows and items to that
 * mode's types, so each setter and field must only be used in its own mode. In phrase mode,
 * setItems replaces the rows and setEntries replaces the tuned-phrase set, and each is followed by
 * a full rebind. Clicks from either mode reach the listener given at construction through
 * ActionClickListener.
 */
package app.ui.wood

import app.databinding.ItemMeasurePreviewBinding
import app.databinding.ItemPhraseBinding
import app.dialog.ActionClickListener
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import app.util.MeasureFormatter.Companion.toCubicFeet
import app.wood.db.ItemPhraseSectionBinding
import tuning.PhraseViewHolder
import tuning.Entry
import tuning.Header
import tuning.HeaderViewHolder
import tuning.ListItem
import app.wood.db.DelegateHolder
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import java.time.Instant
import java.util.Date
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

internal class MeasureListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: measured woods, 1: phrase list
    private val kind: Int

    // app type for the wood list, phrase click listener for the phrase list
    private val typeOrListener: Any

    // click listener for the wood list, rows for the phrase list
    val listenerOrRows: Any

    // woods for the wood list, tuned phrases for the phrase list
    internal var items: Collection<*>

    /**
     * Wood mode: items starts empty and the adapter itself never fills it, so no rows show until
     * items is replaced with a List of Wood.
     */
    constructor(appType: AppType, listener: DelegateHolder) : super() {
        this.kind = 0
        this.typeOrListener = appType
        this.listenerOrRows = listener
        this.items = emptyList<Any>()
    }

    /**
     * Phrase mode: the rows live in the ArrayList held by listenerOrRows, and items holds the
     * tuned phrases; stable ids are on, with getItemId using the position as the id.
     */
    constructor(listener: (Any) -> Any?) : super() {
        this.kind = 1
        this.typeOrListener = listener
        this.listenerOrRows = ArrayList<ListItem>()
        this.items = LinkedHashSet<String>()
        setHasStableIds(true)
    }

    /**
     * Wood mode counts the woods in items; phrase mode counts rows, so the tuned set never changes
     * the row count.
     */
    override fun getItemCount(): Int =
        if (kind == 0) (items as List<*>).size else (listenerOrRows as ArrayList<*>).size

    override fun getItemId(position: Int): Long =
        if (kind == 1) position.toLong() else super.getItemId(position)

    /**
     * In phrase mode the row's own kind is the view type that onCreateViewHolder switches on: 0
     * builds a header holder, 1 a phrase holder.
     */
    override fun getItemViewType(position: Int): Int =
        if (kind == 1) ((listenerOrRows as ArrayList<*>)[position] as ListItem).kind else super.getItemViewType(position)

    /** Phrase list: the section headers and phrases to show. */
    @Suppress("UNCHECKED_CAST")
    fun setItems(rows: List<Any>) {
        (listenerOrRows as ArrayList<Any>).apply { clear(); addAll(rows) }
        notifyDataSetChanged()
    }

    /** Phrase list: the tuned phrases, marked with an end icon. */
    fun setEntries(tuned: Set<String>) {
        // Only the end icons depend on this set, but every row is rebound because any phrase may
        // have gained or lost its tuned state.
        items = tuned
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (kind == 0) {
            val woodHolder = holder as WoodViewHolder
            val wood = (items as List<*>)[position] as Wood
            val actionClickListener = listenerOrRows as DelegateHolder
            val binding = woodHolder.binding
            binding.idText.text = wood.woodId
            binding.diameterText.text = wood.diameterVerifiedString()
            binding.lengthText.text = wood.lengthVerifiedString() ?: "--"
            // Null or blank species and quality each fall back to "--", so a wood with only a
            // species shows e.g. "Oak/--".
            val speciesText = wood.species.takeIf { !it.isNullOrBlank() } ?: "--"
            val qualityText = wood.quality.takeIf { !it.isNullOrBlank() } ?: "--"
            binding.titleText.text = "$speciesText/$qualityText"
            // measureTimestampSec is read as seconds since the epoch and formatted in the device
            // locale.
            val dateText = Date.from(Instant.ofEpochSecond(wood.measureTimestampSec)).toLocaleString()
            binding.dateText.text = dateText
            // Standing wood hides the thickness row.
            if (woodHolder.appType.isStanding) {
                binding.thicknessLabel.visibility = View.GONE
                binding.thicknessTv.visibility = View.GONE
                binding.volumeText.setText(R.string.tree_height_label)
            } else {
                binding.thicknessLabel.visibility = View.VISIBLE
                binding.thicknessTv.visibility = View.VISIBLE
                // thicknessTv shows the computed volume with its unit, or "--" when the wood has
                // no length.
                binding.thicknessTv.text = wood.length?.let { length ->
                    val doubleValue = length.toDouble()
                    val diameter = wood.diameter
                    // Volume is π·d²·L/40000, truncated rather than rounded to two decimals: d =
                    // 30, L = 4 gives 11309.7/40000 = 0.28274, then ×100 = 28.27, floored to 28,
                    // so 0.28.
                    val volume =
                        Math.floor(Math.PI * diameter * diameter * doubleValue / 40000f * 100) / 100.0
                    var concatenated =
                        volume.toCubicFeet(wood.unitType).roundToTwoDecimals().toString()
                    // The unit string follows the wood's unit type: the imperial volume unit for
                    // IMPERIAL, unit_m3 for any other type.
                    val imperial = if (wood.unitType == UnitType.IMPERIAL) R.string.imperial_volume_unit else R.string.unit_m3
                    concatenated += " " + binding.root.context.getString(imperial)
                    concatenated
                } ?: "--"
                binding.volumeText.setText(R.string.log_length_label)
            }
            // A new listener is set on each bind so a recycled row reports the wood it shows now,
            // not the one it was first bound to.
            binding.root.setOnClickListener(
                ActionClickListener(10, actionClickListener, wood),
            )
        } else {
            val row = (listenerOrRows as ArrayList<*>)[position] as ListItem
            @Suppress("UNCHECKED_CAST")
            val phraseListener = typeOrListener as (Any) -> Unit
            if (row is Header) {
                val binding = (holder as HeaderViewHolder).binding
                binding.title.text = binding.root.context.getString(row.titleRes)
                // The action view passes the whole Header row to the listener, while phrase clicks
                // pass only the phrase text.
                binding.action.setOnClickListener(ActionClickListener(16, phraseListener, row))
            } else if (row is Entry) {
                val textView = (holder as PhraseViewHolder).binding.root
                val tunedPhrases = items as Set<*>
                val text = row.phrase.text
                textView.text = text
                textView.setOnClickListener(ActionClickListener(15, phraseListener, text))
                // tuned phrases are marked with an end icon
                val drawable = if (tunedPhrases.contains(text.lowercase())) {
                    ResourcesCompat.getDrawable(textView.resources, R.drawable.ic_phrase_tuned, textView.context.theme)
                } else {
                    null
                }
                // Setting a null end drawable clears an icon left on a recycled row that was
                // tuned.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Wood mode ignores viewType and always builds a WoodViewHolder carrying the adapter's app
        // type.
        if (kind == 0) {
            return WoodViewHolder(
                ItemMeasurePreviewBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_measure_preview, parent, false),
                ),
                appType = typeOrListener as AppType,
            )
        }
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_phrase_section, parent, false)
            // missingId tracks which lookup failed, so the exception names section_clear if the
            // action view is absent, and section_title if only the title is absent.
            var missingId = R.id.section_clear
            val actionView = ViewBindings.findChildViewById<TextView>(view, R.id.section_clear)
            if (actionView != null) {
                missingId = R.id.section_title
                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.section_title)
                if (titleView != null) {
                    return HeaderViewHolder(ItemPhraseSectionBinding(view as LinearLayout, actionView, titleView))
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        if (viewType != 1) {
            throw AssertionError("Unsupported view type: $viewType")
        }
        return PhraseViewHolder(
            ItemPhraseBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_phrase, parent, false)),
        )
    }
}
