/*
 * Holds one item binding, and its root becomes the RecyclerView item view.
 */
package app.species

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemQualityBinding

class SpeciesViewHolder(val binding: ItemQualityBinding) : RecyclerView.ViewHolder(binding.root)
