package app.home.measure

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMeasureStackBinding
import app.wood.db.MeasureIdBinding

/** A measure id row of the History tab. */
class MeasureIdViewHolder(val binding: MeasureIdBinding) : RecyclerView.ViewHolder(binding.root)

/** A recent measure name row of the Home tab. */
class RecentNameViewHolder(val binding: ItemMeasureStackBinding) : RecyclerView.ViewHolder(binding.root)
