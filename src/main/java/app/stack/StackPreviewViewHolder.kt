/*
 * Holds one preview binding, and its root becomes the RecyclerView item view.
 */
package app.stack

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemStackPreviewBinding

class StackPreviewViewHolder(val binding: ItemStackPreviewBinding) : RecyclerView.ViewHolder(binding.root)
