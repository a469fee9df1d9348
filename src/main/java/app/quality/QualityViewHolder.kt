/*
 * Holds one item_quality row, whose root TextView becomes the holder's item view.
 */
package app.quality

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemQualityBinding

class QualityViewHolder(val binding: ItemQualityBinding) : RecyclerView.ViewHolder(binding.root)
