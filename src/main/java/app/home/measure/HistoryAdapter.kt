/*
 * Adapts one list to a RecyclerView in one of three modes, fixed by the chosen constructor:
 * measure id rows, recent-name rows with remove and tip icons, or stack preview cards. The mode
 * decides which layout onCreateViewHolder inflates and how onBindViewHolder casts both the items
 * and the listener. setList swaps in a new list without notifying, so callers such as
 * MeasureFlowCollectJob call notifyDataSetChanged afterwards. Taps go to MeasureItemClickListener,
 * RecentNameClickListener or ActionClickListener, which receive either the listener or the adapter
 * itself.
 */
package app.home.measure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemStackPreviewBinding
import app.dialog.ActionClickListener
import app.stack.StackPreviewViewHolder
import app.wood.db.DelegateHolder
import app.wood.db.MeasureActionHandler
import app.wood.db.MeasureIdBinding
import app.databinding.ItemMeasureStackBinding
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import java.time.Instant
import java.util.Date

class HistoryAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Mode: 0 is measure ids, 1 is recent names and 2 is stack previews; any value other than 0 or 1
   * takes the stack preview branches.
   */
  val viewType: Int
  /**
   * Holds Strings in modes 0 and 1 and Stack objects in mode 2; an element of the wrong type fails
   * its cast at bind time.
   */
  var items: List<Any>
  /**
   * Holds a DelegateHolder in modes 0 and 2 and a MeasureActionHandler in mode 1.
   */
  val listener: Any?

  constructor(aListener: DelegateHolder) : this(0, aListener)

  constructor(aListener: MeasureActionHandler) : this(1, aListener)

  // The byte only tells the stack preview constructor apart from the measure id one
  constructor(aListener: DelegateHolder, marker: Byte) : this(2, aListener)

  /**
   * All public constructors end here; only mode 1 starts with a mutable list.
   */
  private constructor(aViewType: Int, aListener: Any?) : super() {
    items = if (aViewType == 1) arrayListOf() else emptyList()
    viewType = aViewType
    listener = aListener
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Switches on the adapter's own mode, not the viewType argument, since getItemViewType isn't
    // overridden and all rows share one layout.
    return when(this.viewType) {
      0 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_measure_id, parent, false)
        MeasureIdViewHolder(MeasureIdBinding.bind(itemView))
      }
      1 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_measure_stack, parent, false)
        RecentNameViewHolder(ItemMeasureStackBinding.bind(itemView))
      }
      else -> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_stack_preview, parent, false)
        StackPreviewViewHolder(ItemStackPreviewBinding.bind(itemView))
      }
    }
  }

  /**
   * Keeps the caller's list by reference and doesn't notify the RecyclerView.
   */
  fun setList(aItems: MutableList<Any>) {
    items = aItems
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when(viewType) {
      0 -> {
        val mId = items.get(position) as String
        (holder as MeasureIdViewHolder).binding.apply {
          textView.text = mId
          // A tap on the text is kind 0, which opens the measure; a tap on the image is kind 1,
          // which asks to remove it.
          textView.setOnClickListener(MeasureItemClickListener(kind = 0, listener = listener as DelegateHolder, measureId = mId))
          imageView.setOnClickListener(MeasureItemClickListener(kind = 1, listener = listener as DelegateHolder, measureId = mId))
        }
      }
      1 -> {
        // Mode 1 expects String items and a MeasureActionHandler listener, which
        // RecentNameClickListener casts to.
        val mId = items.get(position) as String
        (holder as RecentNameViewHolder).binding.let { binding ->
          binding.recentRemoveIv.setOnClickListener(RecentNameClickListener(kind = 0, adapter =  this@HistoryAdapter, measureId = mId))
          binding.recentNameTv.setOnClickListener(RecentNameClickListener(kind = 1, adapter = this@HistoryAdapter, measureId = mId))
          binding.recentTipIv.setOnClickListener(RecentNameClickListener(kind = 2, adapter = this@HistoryAdapter, measureId = mId))
          // in RecyclerView set ID fields
          binding.recentNameTv.text = mId
        }
      }
      else -> {
        (holder as StackPreviewViewHolder).binding.apply {
          val stack = items.get(position) as Stack
          stackIdText.text = stack.stackId
          heightText.text = stack.heightVerifiedString()
          lengthText.text = stack.lengthVerifiedString()
          widthText.text = stack.widthVerifiedString()
          // Blank values show as "--", so species "Pine" with a blank quality reads "Pine/--".
          val species = stack.species.ifBlank { null } ?: "--"
          val quality = stack.quality.ifBlank { null } ?: "--"
          speciesText.text = "$species/$quality"
          // measureTimestampSec counts seconds since the epoch and is shown in the device's locale
          // and time zone.
          val date = Date.from(Instant.ofEpochSecond(stack.measureTimestampSec)).toLocaleString()
          dateText.text = date
          thicknessLabel.visibility = View.VISIBLE
          thicknessTv.visibility = View.VISIBLE
          val unit = if (stack.unitType == UnitType.IMPERIAL) {
            holder.itemView.context.getString(R.string.imperial_volume_unit)
          } else holder.itemView.context.getString(R.string.unit_m3)
          thicknessTv.text = "${stack.volumeStr()} $unit"
          // A row tap opens the stack's edit dialog.
          root.setOnClickListener(ActionClickListener(12, listener as DelegateHolder, stack))
        }
      }
    }
  }
}
